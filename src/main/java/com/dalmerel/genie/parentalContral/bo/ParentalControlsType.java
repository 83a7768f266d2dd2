/*
 * Lists three parental-control modes: disabled, standard, and a third named mode.
 */
package com.dalmerel.genie.parentalContral.bo;

/**
 * 家长控制类型：禁用，简单控制，Circle with Disney
 */
public enum ParentalControlsType
{
    NONE, STANDARD, CIRCLE_WITH_DISNEY

}
