package com.teamcenter.rac.imm.views.component.chart;

public interface IChartComponentEnums {
    /**
     * MDSChartComponent sets it on each ChartAxis. getDataSeriesByAxis uses it to choose whether
     * to compare X or Y axis ids.
     */
    public enum AxisDirection {
        X, Y
    }

    public enum AxisPosition {
        Primary, Secondary
    }

    /**
     * Enumeration with types of chart series supported by chart painter component.
     * 
     * 
     */
    public enum SeriesType {

        /**
         * label holds display text separate from the constant name.
         */
        LINE("Line"), BAR("Bar");

        public final String label;

        private SeriesType(String label) {
            this.label = label;
        }
    }
}
