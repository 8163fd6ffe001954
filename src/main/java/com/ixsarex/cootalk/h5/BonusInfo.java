/*
 * Parcelable result of a bonus payment, nested three levels deep. BonusInfo wraps a ParamEntity,
 * which holds the result codes, a message and a BonusPacketPayInfoEntity with the payment details.
 * At each level writeToParcel writes the fields, and the Parcel constructor reads them back in the
 * same order. Each CREATOR calls its constructor, so a whole object tree can pass between
 * components and be rebuilt. Adding or moving a field means changing both methods of that class in
 * step.
 */
package com.ixsarex.cootalk.h5;

import android.os.Parcel;
import android.os.Parcelable;

public class BonusInfo implements Parcelable {

    /**
     * Packet type codes 1 and 2; BASIC_RED_PACKET has the same value as
     * BonusTypeConstant.BASIC_BONUS.
     */
    public static final int LOTTERY_RED_PACKET = 1;     // 手气红包
    public static final int BASIC_RED_PACKET = 2;       // 普通红包

    /**
     * May be null; writeParcelable then writes a null marker, and the Parcel constructor reads
     * back null.
     */
    private ParamEntity param;


    public void setParam(ParamEntity param) {
        this.param = param;
    }

    public ParamEntity getParam() {
        return param;
    }


    /**
     * Holds the outcome of one payment call: result, payResult, message and the payment detail
     * object.
     */
    public static class ParamEntity implements Parcelable {
        /**
         * payResult : 2    1 失败 2 成功 3未知
         * msgInfo : success
         */

        private int result;
        private BonusPacketPayInfoEntity bonusPacketPayInfo;
        private String msgInfo;
        /**
         * Starts at -1, outside the 1/2/3 codes above, so -1 means setPayResult was never called
         * or was given -1.
         */
        private int payResult = -1;

        public int getPayResult() {
            return payResult;
        }

        public void setPayResult(int payResult) {
            this.payResult = payResult;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setBonusPacketPayInfo(BonusPacketPayInfoEntity bonusPacketPayInfo) {
            this.bonusPacketPayInfo = bonusPacketPayInfo;
        }

        public void setMsgInfo(String msgInfo) {
            this.msgInfo = msgInfo;
        }

        public int getResult() {
            return result;
        }

        public BonusPacketPayInfoEntity getBonusPacketPayInfo() {
            return bonusPacketPayInfo;
        }

        public String getMsgInfo() {
            return msgInfo;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is result, payResult, bonusPacketPayInfo, msgInfo. This differs from
            // the field declaration order, and the Parcel constructor must keep matching it.
            dest.writeInt(this.result);
            dest.writeInt(this.payResult);
            // The nested entity is written with flags 0 rather than the incoming flags.
            dest.writeParcelable(this.bonusPacketPayInfo, 0);
            dest.writeString(this.msgInfo);
        }

        public ParamEntity() {
        }

        /**
         * Reads in exactly the write order; reading msgInfo before the nested entity, for example,
         * would misread the bytes.
         */
        protected ParamEntity(Parcel in) {
            this.result = in.readInt();
            this.payResult = in.readInt();
            // The nested class's loader is passed so readParcelable can find
            // BonusPacketPayInfoEntity's CREATOR.
            this.bonusPacketPayInfo = in.readParcelable(BonusPacketPayInfoEntity.class.getClassLoader());
            this.msgInfo = in.readString();
        }

        /**
         * The platform calls createFromParcel when unmarshalling; newArray backs typed arrays.
         */
        public static final Parcelable.Creator<ParamEntity> CREATOR = new Parcelable.Creator<ParamEntity>() {
            @Override
            public ParamEntity createFromParcel(Parcel source) {
                return new ParamEntity(source);
            }

            @Override
            public ParamEntity[] newArray(int size) {
                return new ParamEntity[size];
            }
        };

        /**
         * Payment details: amounts, names, ids, status codes and a password reset flag.
         */
        public static class BonusPacketPayInfoEntity implements Parcelable {
            /**
             * passwordResetFlag 密码重置标志  1 未知 2 重置成功
             */

            private double deductAmount;
            private double amount;
            private String destName;
            private String securityInfo;
            private String bonusId;
            private int payStatus;
            private String transId;
            private String destPhoneNo;
            private int creatorId;
            private String userName;
            private String payDesc;
            private int moneyType;
            /**
             * Defaults to 1, the unknown value, until a setter or the Parcel constructor changes
             * it.
             */
            private int passwordResetFlag = 1;

            public int getPasswordResetFlag() {
                return passwordResetFlag;
            }

            public void setPasswordResetFlag(int passwordResetFlag) {
                this.passwordResetFlag = passwordResetFlag;
            }

            public void setDeductAmount(double deductAmount) {
                this.deductAmount = deductAmount;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public void setDestName(String destName) {
                this.destName = destName;
            }

            public void setSecurityInfo(String securityInfo) {
                this.securityInfo = securityInfo;
            }

            public void setBonusId(String bonusId) {
                this.bonusId = bonusId;
            }

            public void setPayStatus(int payStatus) {
                this.payStatus = payStatus;
            }

            public void setTransId(String transId) {
                this.transId = transId;
            }

            public void setDestPhoneNo(String destPhoneNo) {
                this.destPhoneNo = destPhoneNo;
            }

            public void setCreatorId(int creatorId) {
                this.creatorId = creatorId;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setPayDesc(String payDesc) {
                this.payDesc = payDesc;
            }

            public void setMoneyType(int moneyType) {
                this.moneyType = moneyType;
            }

            public double getDeductAmount() {
                return deductAmount;
            }

            public double getAmount() {
                return amount;
            }

            public String getDestName() {
                return destName;
            }

            public String getSecurityInfo() {
                return securityInfo;
            }

            public String getBonusId() {
                return bonusId;
            }

            public int getPayStatus() {
                return payStatus;
            }

            public String getTransId() {
                return transId;
            }

            public String getDestPhoneNo() {
                return destPhoneNo;
            }

            public int getCreatorId() {
                return creatorId;
            }

            public String getUserName() {
                return userName;
            }

            public String getPayDesc() {
                return payDesc;
            }

            public int getMoneyType() {
                return moneyType;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Thirteen values go out in declaration order: two doubles, then strings and ints
                // as declared, ending with passwordResetFlag.
                dest.writeDouble(this.deductAmount);
                dest.writeDouble(this.amount);
                dest.writeString(this.destName);
                dest.writeString(this.securityInfo);
                dest.writeString(this.bonusId);
                dest.writeInt(this.payStatus);
                dest.writeString(this.transId);
                dest.writeString(this.destPhoneNo);
                dest.writeInt(this.creatorId);
                dest.writeString(this.userName);
                dest.writeString(this.payDesc);
                dest.writeInt(this.moneyType);
                dest.writeInt(this.passwordResetFlag);
            }

            public BonusPacketPayInfoEntity() {
            }

            /**
             * Reads the thirteen values in the order they were written; reading a string slot as
             * an int would shift every later value.
             */
            protected BonusPacketPayInfoEntity(Parcel in) {
                this.deductAmount = in.readDouble();
                this.amount = in.readDouble();
                this.destName = in.readString();
                this.securityInfo = in.readString();
                this.bonusId = in.readString();
                this.payStatus = in.readInt();
                this.transId = in.readString();
                this.destPhoneNo = in.readString();
                this.creatorId = in.readInt();
                this.userName = in.readString();
                this.payDesc = in.readString();
                this.moneyType = in.readInt();
                // passwordResetFlag is last in both methods, so a new field belongs after it in
                // both.
                this.passwordResetFlag = in.readInt();
            }

            public static final Parcelable.Creator<BonusPacketPayInfoEntity> CREATOR = new Parcelable.Creator<BonusPacketPayInfoEntity>() {
                @Override
                public BonusPacketPayInfoEntity createFromParcel(Parcel source) {
                    return new BonusPacketPayInfoEntity(source);
                }

                @Override
                public BonusPacketPayInfoEntity[] newArray(int size) {
                    return new BonusPacketPayInfoEntity[size];
                }
            };
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The outer flags are passed on to ParamEntity, unlike the fixed 0 used one level down.
        dest.writeParcelable(this.param, flags);
    }

    public BonusInfo() {
    }

    protected BonusInfo(Parcel in) {
        // Like the inner classes, uses the nested class's loader to locate ParamEntity.CREATOR.
        this.param = in.readParcelable(ParamEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<BonusInfo> CREATOR = new Parcelable.Creator<BonusInfo>() {
        @Override
        public BonusInfo createFromParcel(Parcel source) {
            return new BonusInfo(source);
        }

        @Override
        public BonusInfo[] newArray(int size) {
            return new BonusInfo[size];
        }
    };
}
