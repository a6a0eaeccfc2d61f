/*
 * Defines a Binder interface of six calls together with its stub and proxy. A holder of an IBinder
 * gets a ClientToGame from asInterface: the local object when the binder lives in the same
 * process, otherwise a proxy that writes the arguments into a Parcel and transacts them under a
 * numbered code. On the receiving side, onTransact checks the descriptor, reads the arguments in
 * the same order, calls the abstract method and writes the reply. registerCallback carries a
 * GameToClient binder across, which gives the receiver a way to call back.
 */
package com.melratec.game.main.game.playing.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.melratec.game.main.game.bean.PlayGameInfoBean;

public interface ClientToGame extends IInterface {

    boolean isReady() throws RemoteException;

    boolean isRunning() throws RemoteException;

    /**
     * The callback arrives on the receiving side as the local GameToClient object or as a
     * GameToClientProxy, or as null when null was sent.
     */
    void registerCallback(GameToClient cb) throws RemoteException;

    /**
     * Returns false only when the receiver's implementation returned false; the reply carries that
     * value as an int.
     */
    boolean sendGameInfo(String id, PlayGameInfoBean info) throws RemoteException;

    void sendMessage(String action, String info) throws RemoteException;

    void sendIntValue(String key, int value) throws RemoteException;

    public abstract static class ClientToGameStub extends Binder implements ClientToGame {
        private static class ClientToGameProxy implements ClientToGame {
            /**
             * Binder of the remote object; every call transacts on it, and asBinder returns it.
             */
            private IBinder mRemote;

            ClientToGameProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void registerCallback(GameToClient cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must equal the descriptor that enforceInterface checks in
                    // onTransact, or the receiving side throws a SecurityException.
                    _data.writeInterfaceToken("com.melratec.game.main.game.playing.ipc.IClientToGame");
                    _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    // Code 1 must match case 1 in onTransact; flags 0 makes the call synchronous,
                    // so the caller waits for the reply.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // Rethrows an exception that the receiving side wrote into the reply; it must
                    // be read before any result value.
                    _reply.readException();
                } finally {
                    // Both pooled parcels go back to the pool whether the call returns or throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean sendGameInfo(String id, PlayGameInfoBean info) throws RemoteException {
                // Any nonzero reply int leaves this true; only 0 turns it false.
                boolean _status = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.melratec.game.main.game.playing.ipc.IClientToGame");
                    _data.writeString(id);
                    // A 1 or 0 presence flag comes before the bean so that case 2 knows whether to
                    // read one; a null info arrives as null.
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() == 0) {
                        _status = false;
                    }
                    return _status;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    boolean _result;
                    _data.writeInterfaceToken("com.melratec.game.main.game.playing.ipc.IClientToGame");
                    // Code 3 is isReady and code 6 is isRunning, although isRunning is declared
                    // second in the interface; proxy and stub must agree on these numbers, not on
                    // declaration order.
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    } else {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void sendMessage(String action, String info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.melratec.game.main.game.playing.ipc.IClientToGame");
                    _data.writeString(action);
                    _data.writeString(info);
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void sendIntValue(String key, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.melratec.game.main.game.playing.ipc.IClientToGame");
                    _data.writeString(key);
                    _data.writeInt(value);
                    this.mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isRunning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    boolean _result;
                    _data.writeInterfaceToken("com.melratec.game.main.game.playing.ipc.IClientToGame");
                    this.mRemote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    } else {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public ClientToGameStub() {
            // Registers this object under the descriptor, which is what lets asInterface and
            // queryLocalInterface return it without a proxy in the same process.
            attachInterface(this, "com.melratec.game.main.game.playing.ipc.IClientToGame");
        }

        /**
         * Example: a binder from the same process yields the stub itself, and its calls run as
         * plain method calls; a binder from another process yields a new ClientToGameProxy; null
         * yields null.
         */
        public static ClientToGame asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.melratec.game.main.game.playing.ipc.IClientToGame");
            // The instanceof test falls back to a proxy when some other type is attached under the
            // same descriptor.
            return iin == null || !(iin instanceof ClientToGame) ? new ClientToGameProxy(obj) : (ClientToGame) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // info stays null unless the presence flag read in case 2 is nonzero.
            PlayGameInfoBean info = null;
            GameToClient cb;
            switch (code) {
                case 1:
                    data.enforceInterface("com.melratec.game.main.game.playing.ipc.IClientToGame");
                    IBinder _arg0 = data.readStrongBinder();
                    cb = null;
                    if (_arg0 != null) {
                        // Wraps the received binder the same way asInterface does, using the
                        // IGameToClient descriptor; GameToClientProxy is package-private, which
                        // this shared package permits.
                        IInterface iin = _arg0.queryLocalInterface("com.melratec.game.main.game.playing.ipc.IGameToClient");
                        cb = iin != null && iin instanceof GameToClient
                                ? (GameToClient) iin
                                : new GameToClient.GameToClientStub.GameToClientProxy(_arg0);
                    }
                    registerCallback(cb);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.melratec.game.main.game.playing.ipc.IClientToGame");
                    String id = data.readString();
                    if (data.readInt() != 0) {
                        info = PlayGameInfoBean.CREATOR.createFromParcel(data);
                    }
                    boolean _result = sendGameInfo(id, info);
                    reply.writeNoException();
                    // Booleans travel as the ints 1 or 0, which match the proxy's readInt checks.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface("com.melratec.game.main.game.playing.ipc.IClientToGame");
                    boolean result = isReady();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface("com.melratec.game.main.game.playing.ipc.IClientToGame");
                    // Java evaluates arguments left to right, so the two strings are read in the
                    // order the proxy wrote them, action then info.
                    sendMessage(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.melratec.game.main.game.playing.ipc.IClientToGame");
                    // The same left-to-right rule applies here: the key string first, then the
                    // int.
                    sendIntValue(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("com.melratec.game.main.game.playing.ipc.IClientToGame");
                    result = isRunning();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                // Answers the standard descriptor query without checking an interface token.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.melratec.game.main.game.playing.ipc.IClientToGame");
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
