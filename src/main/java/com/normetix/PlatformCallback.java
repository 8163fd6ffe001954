package com.normetix;

public interface PlatformCallback {

    public class SytalorInfo {
        public boolean isSytalor;
        public boolean isDoubleStream;
        public long    updateTime;

        /**
         * Stays false until setCanSytalorCall sets it.
         */
        private boolean canSytalorCall = false;

        private long    sytalorLoginTime = 0;

        public void setSytalorLoginTime(long time){
            sytalorLoginTime = time;
        }

        public long getSytalorLoginTime(){
            return sytalorLoginTime;
        }

        public boolean isCanSytalorCall(){
            // Returns true whenever the stored login time is more than 15000 ms ahead of the
            // current clock, ignoring the flag; otherwise returns the flag set by
            // setCanSytalorCall.
            boolean isCan = (getSytalorLoginTime() - System.currentTimeMillis()) > 15000 ? true: canSytalorCall;
            return isCan;
        }

        public void setCanSytalorCall(boolean canSytalorCall) {
            this.canSytalorCall = canSytalorCall;
        }
    }


    public SytalorInfo queryDoubleInfo();

}
