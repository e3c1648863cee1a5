/*
 * Holds a user's evaluation summary as parsed data with read-only getters. The nested
 * DimensionAvgDTO serves both the per-dimension score list and the per-label count list, and its
 * value equality lets a list rebuilt from fresh data be matched against entries already held.
 */
package com.renlevio.transport.base.bean;

import java.util.List;
import java.util.Objects;

/**
 * Evaluation summary of the user: scores per dimension, counts per kind and per label.
 */
public class MyEvaluateTitle {

    private String avatar;
    private String goodEvaluateRate;// 好评率
    /**
     * Overall score as a double, while each dimension's score in dimensionAvg is a float on
     * DimensionAvgDTO.
     */
    private double syntheticalScore;// 综合评分
    private List<DimensionAvgDTO> dimensionAvg;// 各维度平均分
    private int allEvaluateNUmber;
    private int goodEvaluateNumber;
    private int badEvaluateNUmber;
    private int imgOrVideoNumber;
    /**
     * Reuses DimensionAvgDTO, so here number holds a count rather than an average.
     */
    private List<DimensionAvgDTO> labelNumber;// 各标签的评价数

    public String getAvatar() {
        return avatar;
    }

    public String getGoodEvaluateRate() {
        return goodEvaluateRate;
    }

    public double getSyntheticalScore() {
        return syntheticalScore;
    }

    public List<DimensionAvgDTO> getDimensionAvg() {
        return dimensionAvg;
    }

    public int getAllEvaluateNUmber() {
        return allEvaluateNUmber;
    }

    public int getGoodEvaluateNumber() {
        return goodEvaluateNumber;
    }

    public int getBadEvaluateNUmber() {
        return badEvaluateNUmber;
    }

    public int getImgOrVideoNumber() {
        return imgOrVideoNumber;
    }

    public List<DimensionAvgDTO> getLabelNumber() {
        return labelNumber;
    }

    /**
     * A dimension with its average score, or a filter label with its count. Equal code, name and
     * number make equal entries, so a rebuilt list keeps its selection.
     */
    public static class DimensionAvgDTO {
        private String code;
        private String name;
        /**
         * A float, so it can carry both a fractional average and a whole count; it takes part in
         * equals, so the same label with a changed count is a different entry.
         */
        private float number;

        public DimensionAvgDTO() {
        }

        public DimensionAvgDTO(String code, String name, float number) {
            this.code = code;
            this.name = name;
            this.number = number;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public float getNumber() {
            return number;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DimensionAvgDTO)) return false;
            DimensionAvgDTO that = (DimensionAvgDTO) o;
            // Float.compare rather than == keeps this consistent with hashCode, which boxes
            // number: NaN equals NaN, and 0.0f and -0.0f differ.
            return Float.compare(that.number, number) == 0
                    && Objects.equals(code, that.code)
                    && Objects.equals(name, that.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(code, name, number);
        }
    }
}
