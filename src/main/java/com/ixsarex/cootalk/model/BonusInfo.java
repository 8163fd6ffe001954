/*
 * Carries a bonus-packet payment result between Android components as a three-level Parcelable.
 * BonusInfo wraps one ParamEntity, which holds a result code, a payResult code, a message and one
 * BonusPacketPayInfoEntity with the amounts, ids and names of the payment. Each level flattens its
 * own fields in writeToParcel and rebuilds them in a protected Parcel constructor reached through
 * its CREATOR. The outer levels hand the nested object to writeParcelable/readParcelable. Write
 * order and read order must match at each level, because a Parcel is read back by position, not by
 * field name.
 */
package com.ixsarex.cootalk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BonusInfo implements Parcelable {
    /**
     * 手气红包
     */
    public static final int LOTTERY_RED_PACKET = 1;

    /**
     * 红包
     */
    public static final int BASIC_RED_PACKET = 2;

    /**
     * The only state of the outer object; the no-argument constructor leaves it null, and
     * writeParcelable/readParcelable carry a null through as null.
     */
    private ParamEntity param;

    public void setParam(ParamEntity param) {
        this.param = param;
    }

    public ParamEntity getParam() {
        return param;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field at any level is a file descriptor; every value is a number, a
        // string or a nested Parcelable.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes the class name of ParamEntity and then its fields, so the reader
        // can find ParamEntity.CREATOR; the received flags are forwarded unchanged.
        dest.writeParcelable(this.param, flags);
    }

    public BonusInfo() {
    }

    protected BonusInfo(Parcel in) {
        // The ParamEntity class loader lets readParcelable resolve the written class name to an
        // app class; the default framework loader may fail to find it.
        this.param = in.readParcelable(ParamEntity.class.getClassLoader());
    }

    /**
     * The framework looks up this static field named CREATOR to rebuild single instances and
     * arrays; renaming or removing it breaks unparceling.
     */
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

    /**
     * Middle level: result and payResult are separate int codes, both parcelled, together with the
     * message and the nested payment entity.
     */
    public static class ParamEntity implements Parcelable {
        /**
         * msgInfo :
         * result : 0
         */

        private int result;
        private BonusPacketPayInfoEntity bonusPacketPayInfo;
        private String msgInfo;
        /**
         * Starts at -1, while result starts at the int default 0; both are written to the Parcel,
         * so -1 survives a round trip.
         */
        private int payResult = -1;

        public ParamEntity() {
        }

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

        /**
         * Innermost level: unchecked getters and setters over thirteen fields, including two
         * double amounts and passwordResetFlag, whose default 1 is kept by the no-argument
         * constructor.
         */
        public static class BonusPacketPayInfoEntity implements Parcelable {
            /**
             * payDesc : consume
             * deductAmount : 0.0
             * amount : 0.01
             * payStatus : 1
             * moneyType : 2
             */
            private double deductAmount;
            private double amount;
            private String securityInfo;
            private String bonusId;
            private int payStatus;
            private String transId;
            private String destPhoneNo;
            private int creatorId;
            private String payDesc;
            private int moneyType;
            private String destName;
            private String userName;

            /**
             * 0 需要重置, 1 无需重置
             */
            private int passwordResetFlag = 1;

            public int getPasswordResetFlag() {
                return passwordResetFlag;
            }

            public void setPasswordResetFlag(int passwordResetFlag) {
                this.passwordResetFlag = passwordResetFlag;
            }

            public BonusPacketPayInfoEntity() {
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
                // This order is the wire format of the entity, and it differs from declaration
                // order: destName is written third, right after the two doubles. The Parcel
                // constructor must follow this sequence, not the field declarations.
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
                // passwordResetFlag goes last; any new field must be appended at the same position
                // on both the write and the read side.
                dest.writeInt(this.passwordResetFlag);
            }

            /**
             * Reads the thirteen values back in exactly the written order. Swapping two readString
             * calls would silently swap those fields, and mixing readInt with readString would
             * shift every later value.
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
                this.passwordResetFlag = in.readInt();
            }

            /**
             * Static CREATOR required by the Parcelable contract; readParcelable in ParamEntity
             * reaches this entity through it.
             */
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // result and payResult come before the nested entity and msgInfo after it; the
            // constructor below mirrors this order.
            dest.writeInt(this.result);
            dest.writeInt(this.payResult);
            // Passes 0 instead of the received flags; the nested writeToParcel never reads its
            // flags, so the written bytes are the same.
            dest.writeParcelable(this.bonusPacketPayInfo, 0);
            dest.writeString(this.msgInfo);
        }

        protected ParamEntity(Parcel in) {
            this.result = in.readInt();
            this.payResult = in.readInt();
            // The nested entity's class loader lets its written class name resolve to
            // BonusPacketPayInfoEntity.CREATOR.
            this.bonusPacketPayInfo = in.readParcelable(BonusPacketPayInfoEntity.class.getClassLoader());
            this.msgInfo = in.readString();
        }

        public static final Creator<ParamEntity> CREATOR = new Creator<ParamEntity>() {
            @Override
            public ParamEntity createFromParcel(Parcel source) {
                return new ParamEntity(source);
            }

            @Override
            public ParamEntity[] newArray(int size) {
                return new ParamEntity[size];
            }
        };
    }
}
