// Stand-in for MaterialStyledDialogs' animation durations.
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Duration {
    FAST, NORMAL, SLOW
}
