/*
 * The Java that aidl produces from ContactInfoGetter.aidl:
 *
 *   package com.solmevan.start;
 *   interface ContactInfoGetter {
 *       String getNameByNumber(String number);
 *       byte[] getIconByNumber(String number);
 *   }
 */
package com.solmevan.start;

public interface ContactInfoGetter extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.solmevan.start.ContactInfoGetter {
        private static final java.lang.String DESCRIPTOR = "com.solmevan.start.ContactInfoGetter";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.solmevan.start.ContactInfoGetter interface,
         * generating a proxy if needed.
         */
        public static com.solmevan.start.ContactInfoGetter asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.solmevan.start.ContactInfoGetter))) {
                return ((com.solmevan.start.ContactInfoGetter) iin);
            }
            return new com.solmevan.start.ContactInfoGetter.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getNameByNumber: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _result = this.getNameByNumber(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getIconByNumber: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    byte[] _result = this.getIconByNumber(_arg0);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.solmevan.start.ContactInfoGetter {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public java.lang.String getNameByNumber(java.lang.String number) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(number);
                    mRemote.transact(Stub.TRANSACTION_getNameByNumber, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] getIconByNumber(java.lang.String number) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(number);
                    mRemote.transact(Stub.TRANSACTION_getIconByNumber, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        static final int TRANSACTION_getNameByNumber = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getIconByNumber = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public java.lang.String getNameByNumber(java.lang.String number) throws android.os.RemoteException;

    public byte[] getIconByNumber(java.lang.String number) throws android.os.RemoteException;
}
