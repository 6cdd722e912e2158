/*
 * Holds two nested groups, reached through getTwo and getThree, each with a pair of string values
 * named maxTechfitNum and techfitNum. The class only stores what a setter puts in and does no
 * checking or conversion.
 */
package com.example.basebean.bean;

public class TurnplateTechfit {

    private TwoBean two;
    private ThreeBean three;

    public TwoBean getTwo() {
        return two;
    }

    public void setTwo(TwoBean two) {
        this.two = two;
    }

    public ThreeBean getThree() {
        return three;
    }

    public void setThree(ThreeBean three) {
        this.three = three;
    }

    /**
     * TwoBean and ThreeBean have the same fields and accessors but are separate types, so a value
     * of one cannot be passed where the other is expected.
     */
    public static class TwoBean {

        /**
         * Both values are kept as strings and nothing here parses them, so comparing them as
         * numbers needs a conversion by the caller.
         */
        private String maxTechfitNum;
        private String techfitNum;

        public String getMaxTechfitNum() {
            return maxTechfitNum;
        }

        public void setMaxTechfitNum(String maxTechfitNum) {
            this.maxTechfitNum = maxTechfitNum;
        }

        public String getTechfitNum() {
            return techfitNum;
        }

        public void setTechfitNum(String techfitNum) {
            this.techfitNum = techfitNum;
        }
    }

    public static class ThreeBean {

        private String maxTechfitNum;
        private String techfitNum;

        public String getMaxTechfitNum() {
            return maxTechfitNum;
        }

        public void setMaxTechfitNum(String maxTechfitNum) {
            this.maxTechfitNum = maxTechfitNum;
        }

        public String getTechfitNum() {
            return techfitNum;
        }

        public void setTechfitNum(String techfitNum) {
            this.techfitNum = techfitNum;
        }
    }
}
