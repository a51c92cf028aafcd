// Stand-in for the host (Tensura Skill Books): the book categories, each with its creative tab.
package com.sjyueluo.tensura_skill_books.catalog;

public enum SkillCategory {
    COMMON
}
