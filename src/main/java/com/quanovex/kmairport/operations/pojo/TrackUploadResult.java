/*
 * Holds the reply to a track upload: a point time and the list of areas the device is currently
 * in, each area paired with a tip flag. Setters on both classes return this for chaining.
 */
package com.quanovex.kmairport.operations.pojo;

import java.io.Serializable;
import java.util.List;

public class TrackUploadResult implements Serializable {

    /**
     * Primitive long, so it reads 0 until set.
     */
    private long pointTime;

    /**
     * Null until set, so readers should check it before iterating.
     */
    private List<InArea> curAreaList;


    //当前所在区域
    public static class InArea implements Serializable {
        //当前所在区域
        private AreaInfo area;

        private boolean tip;// 没轨迹时是否提示


        /**
         * The area may be null if setArea was never called.
         */
        public AreaInfo getArea() {
            return area;
        }

        public InArea setArea(AreaInfo area) {
            this.area = area;
            return this;
        }

        public boolean isTip() {
            return tip;
        }

        public InArea setTip(boolean tip) {
            this.tip = tip;
            return this;
        }
    }

    public long getPointTime() {
        return pointTime;
    }

    public TrackUploadResult setPointTime(long pointTime) {
        this.pointTime = pointTime;
        return this;
    }

    public List<InArea> getCurAreaList() {
        return curAreaList;
    }

    public TrackUploadResult setCurAreaList(List<InArea> curAreaList) {
        this.curAreaList = curAreaList;
        return this;
    }

}
