/*
 * Checks a Chinese vehicle plate character by character, returning the longest prefix that fits
 * the accepted plate shapes and recording in a shared static flag whether a full seven-character
 * plate was reached. checkCarNumRegex walks positions one to eight through a tree of
 * single-character patterns, choosing each branch by the kind of character at position three,
 * four, five or six, and reads every position through getLocationStr. A full-string regular
 * expression for the same shapes sits alongside as a public constant.
 */
package com.renlevio.transport.driver.utils;

import java.util.regex.Pattern;

/**
 * 车牌正则验证
 */
public class PlateNumberChecker {

    public static String PLATENUMBER_PATTER = "([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领]{1}[A-Z]{1}(([0-9]{5}[DF])|([DABCEFGHJK]([A-HJ-NP-Z0-9])[0-9]{4})))|([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领]{1}[A-Z]{1}[A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警港澳使领]{1})";
    /**
     * Holds the outcome of the most recent checkCarNumRegex call: reset to false when the call
     * starts and set true once a seven-character plate is accepted. Because it is public and
     * static, every caller shares it, so it has to be read right after the call it describes.
     */
    public static boolean isCarNumOk=false;

    /**
     * Position one: a single province or special-use character; each is one UTF-16 unit, so the
     * one-unit substring from getLocationStr can match it.
     */
    private static Pattern common1 = Pattern.compile("[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领]");
    private static Pattern common2 = Pattern.compile("[A-Z]");

    private static Pattern common3_N1_PT = Pattern.compile("[0-9]");
    private static Pattern common3_N2_PT = Pattern.compile("[DABCEFGHJK]");
    private static Pattern common3_ELSE = Pattern.compile("[A-HJ-NP-Z]");

    private static Pattern common4_N1_PT = Pattern.compile("[0-9]");
    private static Pattern common4_N1_PT_ELSE = Pattern.compile("[A-HJ-NP-Z]");
    private static Pattern common4_N2_PT = Pattern.compile("[A-HJ-NP-Z0-9]");
    private static Pattern pattern4_PT = Pattern.compile("[A-HJ-NP-Z0-9]");

    private static Pattern common5_N1_PT = Pattern.compile("[0-9]");
    private static Pattern common5_N1_PT_ELSE = Pattern.compile("[A-HJ-NP-Z]");
    private static Pattern common5_N2_PT = Pattern.compile("[0-9]");
    private static Pattern common5_N2_PT_ELSE = Pattern.compile("[A-HJ-NP-Z]");
    private static Pattern pattern5_PT = Pattern.compile("[A-HJ-NP-Z0-9]");

    private static Pattern common6_N1_PT = Pattern.compile("[0-9]");
    private static Pattern common6_N1_PT_ELSE = Pattern.compile("[A-HJ-NP-Z]");
    private static Pattern common6_N2_PT = Pattern.compile("[0-9]");
    private static Pattern common6_N2_PT_ELSE = Pattern.compile("[A-HJ-NP-Z]");
    private static Pattern pattern6_PT = Pattern.compile("[A-HJ-NP-Z0-9]");

    /**
     * Position seven: pattern7_N1 and pattern7_N2_PT require a digit on the all-digit paths, and
     * pattern7_PT is the fallback that also admits 挂学警港澳使领.
     */
    private static Pattern pattern7_N1 = Pattern.compile("[0-9]");
    private static Pattern pattern7_N2_PT = Pattern.compile("[0-9]");
    private static Pattern pattern7_PT = Pattern.compile("[A-HJ-NP-Z0-9挂学警港澳使领]");
    /**
     * Optional position eight: D or F after a province character, a letter and five digits, or a
     * digit after the DABCEFGHJK path whose positions five to seven are digits.
     */
    private static Pattern pattern8_N1 = Pattern.compile("[DF]");
    private static Pattern pattern8_N2 = Pattern.compile("[0-9]");

    /**
     * Returns the accepted prefix of enterStr, stops at the first character that fits no branch,
     * and never looks past position eight. For example, "京A12345D" passes a province character, a
     * letter and five digits, sets the flag at position seven, accepts D at eight, and comes back
     * whole with isCarNumOk true. "沪B12" comes back unchanged with the flag false because it stops
     * short of seven characters. "京a12345" returns "京" because lowercase a fails position two. An
     * empty string returns "" with the flag false, and null throws NullPointerException on
     * length().
     */
    public static String checkCarNumRegex(String enterStr) {
        // The flag is cleared first so that a result from an earlier call cannot carry into this
        // one.
        isCarNumOk=false;
        StringBuilder noComplete = new StringBuilder();
        //验证第一位是否是汉字，第一个为省份
        if (enterStr.length() > 0) {
            // Each step checks the length before reading, because getLocationStr throws when the
            // position is past the end. A failed match skips every deeper step.
            if (common1.matcher(getLocationStr(enterStr, 1)).matches()) {
                noComplete.append(enterStr.charAt(0));   //正确的汉字
                //验证第二位是否是字母
                if (enterStr.length() > 1) {
                    if (common2.matcher(getLocationStr(enterStr, 2)).matches() && enterStr.length() > 1) {
                        noComplete.append(enterStr.charAt(1));   //正确字母
                        //验证第三位是否是数字/字母，但不等于I、O
                        if (enterStr.length() > 2) {
                            if (common3_N1_PT.matcher(getLocationStr(enterStr, 3)).matches()) {
                                noComplete.append(enterStr.charAt(2));//数字
                                //验证第四位是否是数字/字母，但不等于I、O
                                if (enterStr.length() > 3) {
                                    if (common4_N1_PT.matcher(getLocationStr(enterStr, 4)).matches()) {
                                        noComplete.append(enterStr.charAt(3));   //3+4位都是数字
                                        //验证第五位是否是数字/字母，但不等于I、O
                                        if (enterStr.length() > 4) {
                                            if (common5_N1_PT.matcher(getLocationStr(enterStr, 5)).matches()) {
                                                noComplete.append(enterStr.charAt(4));   //3+4+5位都是数字
                                                //验证第六位是否是数字/字母，但不等于I、O
                                                if (enterStr.length() > 5) {
                                                    if (common6_N1_PT.matcher(getLocationStr(enterStr, 6)).matches()) {
                                                        noComplete.append(enterStr.charAt(5));  //3+4+5+6位都是数字
                                                        //验证第七位是否是数字/字母(不等于I、O)/挂学警港澳使领
                                                        if (enterStr.length() > 6) {
                                                            // A seventh digit after digits at three to six
                                                            // completes the plate, so the flag is set before the
                                                            // optional eighth character is tested. An eighth
                                                            // character other than D or F is left out without
                                                            // clearing the flag, so "京A12345X" returns "京A12345"
                                                            // with isCarNumOk true.
                                                            if (pattern7_N1.matcher(getLocationStr(enterStr, 7)).matches()) {
                                                                noComplete.append(enterStr.charAt(6));
                                                                isCarNumOk=true;
                                                                //验证第八位是否是D或F
                                                                if (enterStr.length() > 7) {
                                                                    if (pattern8_N1.matcher(getLocationStr(enterStr, 8)).matches()) {
                                                                        noComplete.append(enterStr.charAt(7));
                                                                        isCarNumOk=true;
                                                                    }
                                                                }
                                                            } else {
                                                                // A non-digit seventh character after digits at
                                                                // three to six falls back to pattern7_PT, so
                                                                // "京A1234学" is accepted at seven characters.
                                                                if (pattern7_PT.matcher(getLocationStr(enterStr, 7)).matches()) {
                                                                    noComplete.append(enterStr.charAt(6));
                                                                    isCarNumOk=true;
                                                                }
                                                            }
                                                        }
                                                        //第六位是字母，但不等于I、O
                                                    } else if (common6_N1_PT_ELSE.matcher(getLocationStr(enterStr, 6)).matches()) {
                                                        // A letter at six after digits at three to five
                                                        // leaves only position seven, which may be any
                                                        // pattern7_PT character.
                                                        noComplete.append(enterStr.charAt(5));
                                                        //验证第七位是否是数字/字母(不等于I、O)/挂学警港澳使领
                                                        if (enterStr.length() > 6) {
                                                            if (pattern7_PT.matcher(getLocationStr(enterStr, 7)).matches()) {
                                                                noComplete.append(enterStr.charAt(6));
                                                                isCarNumOk=true;
                                                            }
                                                        }
                                                    }
                                                }
                                                //只有3+4位是数字,第五位是字母，但不等于I、O
                                            } else if (common5_N1_PT_ELSE.matcher(getLocationStr(enterStr, 5)).matches()) {
                                                noComplete.append(enterStr.charAt(4));
                                                //验证第六位是否是数字/字母，但不等于I、O
                                                if (enterStr.length() > 5) {
                                                    if (pattern6_PT.matcher(getLocationStr(enterStr, 6)).matches()) {
                                                        noComplete.append(enterStr.charAt(5));
                                                        //验证第七位是否是数字/字母(不等于I、O)/挂学警港澳使领
                                                        if (enterStr.length() > 6) {
                                                            if (pattern7_PT.matcher(getLocationStr(enterStr, 7)).matches()) {
                                                                noComplete.append(enterStr.charAt(6));
                                                                isCarNumOk=true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        //只有第三位是数字,第四位是字母，但不等于I、O
                                    } else if (common4_N1_PT_ELSE.matcher(getLocationStr(enterStr, 4)).matches()) {
                                        noComplete.append(enterStr.charAt(3));
                                        //验证第五位是否是数字/字母，但不等于I、O
                                        if (enterStr.length() > 4) {
                                            if (pattern5_PT.matcher(getLocationStr(enterStr, 5)).matches()) {
                                                noComplete.append(enterStr.charAt(4));
                                                //验证第六位是否是数字/字母，但不等于I、O
                                                if (enterStr.length() > 5) {
                                                    if (pattern6_PT.matcher(getLocationStr(enterStr, 6)).matches()) {
                                                        noComplete.append(enterStr.charAt(5));
                                                        //验证第七位是否是数字/字母(不等于I、O)/挂学警港澳使领
                                                        if (enterStr.length() > 6) {
                                                            if (pattern7_PT.matcher(getLocationStr(enterStr, 7)).matches()) {
                                                                noComplete.append(enterStr.charAt(6));
                                                                isCarNumOk=true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            } else if (common3_N2_PT.matcher(getLocationStr(enterStr, 3)).matches()) {   //第三位是D、A、B、C、E、F、G、H、J、K
                                noComplete.append(enterStr.charAt(2));
                                //验证第四位是否是数字/字母，但不等于I、O
                                if (enterStr.length() > 3) {
                                    if (common4_N2_PT.matcher(getLocationStr(enterStr, 4)).matches()) {
                                        noComplete.append(enterStr.charAt(3));
                                        //验证第五位是否是数字/字母，但不等于I、O
                                        if (enterStr.length() > 4) {
                                            if (common5_N2_PT.matcher(getLocationStr(enterStr, 5)).matches()) {
                                                noComplete.append(enterStr.charAt(4));   //第五位是数字
                                                //验证第六位是否是数字/字母，但不等于I、O
                                                if (enterStr.length() > 5) {
                                                    if (common6_N2_PT.matcher(getLocationStr(enterStr, 6)).matches()) {
                                                        noComplete.append(enterStr.charAt(5));  //5+6位都是数字
                                                        //验证第七位是否是数字/字母(不等于I、O)/挂学警港澳使领
                                                        if (enterStr.length() > 6) {
                                                            // A seventh digit completes the plate, so the flag
                                                            // is set before an eighth digit is looked for. A
                                                            // non-digit eighth character is omitted from the
                                                            // result while the flag stays true.
                                                            if (pattern7_N2_PT.matcher(getLocationStr(enterStr, 7)).matches()) {
                                                                noComplete.append(enterStr.charAt(6));
                                                                isCarNumOk=true;
                                                                //验证第八位是否是数字
                                                                if (enterStr.length() > 7) {
                                                                    if (pattern8_N2.matcher(getLocationStr(enterStr, 8)).matches()) {
                                                                        noComplete.append(enterStr.charAt(7));
                                                                        isCarNumOk=true;
                                                                    }
                                                                }
                                                            } else {
                                                                // A non-digit seventh character after digits at five
                                                                // and six falls back to pattern7_PT.
                                                                if (pattern7_PT.matcher(getLocationStr(enterStr, 7)).matches()) {
                                                                    noComplete.append(enterStr.charAt(6));
                                                                    isCarNumOk=true;
                                                                }
                                                            }
                                                        }
                                                        //第六位是字母，但不等于I、O
                                                    } else if (common6_N2_PT_ELSE.matcher(getLocationStr(enterStr, 6)).matches()) {
                                                        // After a letter at six, seven may be any
                                                        // pattern7_PT character.
                                                        noComplete.append(enterStr.charAt(5));
                                                        //验证第七位是否是数字/字母(不等于I、O)/挂学警港澳使领
                                                        if (enterStr.length() > 6) {
                                                            if (pattern7_PT.matcher(getLocationStr(enterStr, 7)).matches()) {
                                                                noComplete.append(enterStr.charAt(6));
                                                                isCarNumOk=true;
                                                            }
                                                        }
                                                    }
                                                }
                                            } else if (common5_N2_PT_ELSE.matcher(getLocationStr(enterStr, 5)).matches()) {
                                                noComplete.append(enterStr.charAt(4));
                                                //验证第六位是否是数字/字母，但不等于I、O
                                                if (enterStr.length() > 5) {
                                                    if (pattern6_PT.matcher(getLocationStr(enterStr, 6)).matches()) {
                                                        noComplete.append(enterStr.charAt(5));
                                                        //验证第七位是否是数字/字母(不等于I、O)/挂学警港澳使领
                                                        if (enterStr.length() > 6) {
                                                            if (pattern7_PT.matcher(getLocationStr(enterStr, 7)).matches()) {
                                                                noComplete.append(enterStr.charAt(6));
                                                                isCarNumOk=true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (common3_ELSE.matcher(getLocationStr(enterStr, 3)).matches()) {
                                noComplete.append(enterStr.charAt(2));
                                //验证第四位是否是数字/字母，但不等于I、O
                                if (enterStr.length() > 3) {
                                    if (pattern4_PT.matcher(getLocationStr(enterStr, 4)).matches()) {
                                        noComplete.append(enterStr.charAt(3));
                                        //验证第五位是否是数字/字母，但不等于I、O
                                        if (enterStr.length() > 4) {
                                            if (pattern5_PT.matcher(getLocationStr(enterStr, 5)).matches()) {
                                                noComplete.append(enterStr.charAt(4));
                                                //验证第六位是否是数字/字母，但不等于I、O
                                                if (enterStr.length() > 5) {
                                                    if (pattern6_PT.matcher(getLocationStr(enterStr, 6)).matches()) {
                                                        noComplete.append(enterStr.charAt(5));
                                                        //验证第七位是否是数字/字母(不等于I、O)/挂学警港澳使领
                                                        if (enterStr.length() > 6) {
                                                            if (pattern7_PT.matcher(getLocationStr(enterStr, 7)).matches()) {
                                                                noComplete.append(enterStr.charAt(6));
                                                                isCarNumOk=true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A complete plate and an accepted but unfinished prefix come back in the same form; only
        // isCarNumOk tells them apart.
        return noComplete.toString();
    }

    /**
     * Returns the character at a 1-based position as a String; for example, position 3 of "京A123"
     * gives "1". A position past the end throws StringIndexOutOfBoundsException, which is why
     * every caller checks the length first.
     */
    private static String getLocationStr(String enterStr_origin, int startIndex_begin_1) {
        String startStr = enterStr_origin.substring(startIndex_begin_1 - 1, startIndex_begin_1);
        return startStr;
    }
}
