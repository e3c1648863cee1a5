package com.renlevio.transport.base.enums;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.renlevio.transport.base.R;

/**
 * Licence-plate colour: the code and name the server uses, and how a plate is drawn. getBgRes and
 * getTextColor draw an unknown colour as BLUE.
 */
public enum PlateColor {
    BLUE("1", "蓝色", R.drawable.plate_blue, R.color.base_plate_text_light),
    YELLOW("2", "黄色", R.drawable.plate_yellow, R.color.base_plate_text_dark),
    GREEN("5", "绿色", R.drawable.base_plate_green, R.color.base_plate_text_dark);

    private final String code;
    private final String name;
    @DrawableRes
    private final int bgRes;
    @ColorRes
    private final int textColor;

    PlateColor(String code, String name, @DrawableRes int bgRes, @ColorRes int textColor) {
        this.code = code;
        this.name = name;
        this.bgRes = bgRes;
        this.textColor = textColor;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the colour with this code, or null for an unknown or empty code
     */
    public static PlateColor getPlateColorByCode(String code) {
        for (PlateColor color : values()) {
            if (color.code.equals(code)) {
                return color;
            }
        }
        return null;
    }

    /**
     * Matches the full name, or its first character, so "黄色", "黄牌" and "黄" all give YELLOW.
     *
     * @return null for an unknown or empty name
     */
    public static PlateColor getPlateColorByName(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (PlateColor color : values()) {
            if (color.name.equals(name) || color.name.charAt(0) == name.charAt(0)) {
                return color;
            }
        }
        return null;
    }

    @DrawableRes
    public static int getBgRes(PlateColor color) {
        return (color == null ? BLUE : color).bgRes;
    }

    @DrawableRes
    public static int getBgRes(String code) {
        return getBgRes(getPlateColorByCode(code));
    }

    @ColorRes
    public static int getTextColor(PlateColor color) {
        return (color == null ? BLUE : color).textColor;
    }

    @ColorRes
    public static int getTextColor(String code) {
        return getTextColor(getPlateColorByCode(code));
    }
}
