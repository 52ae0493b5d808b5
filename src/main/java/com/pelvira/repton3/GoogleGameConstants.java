package com.pelvira.repton3;

/**
 * Achievement ids passed to the platform when a diamond total is reached.
 */
public class GoogleGameConstants {
    public static final String ACHIEVEMENT_500DiamondsAward = "achievement_500_diamonds";
    public static final String ACHIEVEMENT_1000DiamondsAward = "achievement_1000_diamonds";
    public static final String ACHIEVEMENT_5000DiamondsAward = "achievement_5000_diamonds";
    public static final String ACHIEVEMENT_10000DiamondsAward = "achievement_10000_diamonds";
}
