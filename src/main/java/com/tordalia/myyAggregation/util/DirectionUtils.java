package com.tordalia.myyAggregation.util;

public class DirectionUtils {
    private static final String[] NAMES = {"正北", "东北", "正东", "东南", "正南", "西南", "正西", "西北"};

    /** Heading in degrees (0 = north, clockwise) -> one of 8 names; empty -> 未知, other text as it is. */
    public static String analysisDirection(String direction) {
        if (direction == null || direction.trim().isEmpty()) {
            return "未知";
        }
        double degrees;
        try {
            degrees = Double.parseDouble(direction.trim());
        } catch (NumberFormatException e) {
            return direction;
        }
        degrees = (degrees % 360 + 360) % 360;
        return NAMES[(int) ((degrees + 22.5) / 45) % 8];
    }
}
