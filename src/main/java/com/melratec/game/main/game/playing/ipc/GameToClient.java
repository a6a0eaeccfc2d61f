/*
 * Defines the four-call Binder interface that GameEventDispatcher implements by extending
 * GameToClientStub. A proxy parcels each call under the IGameToClient descriptor with codes 1 to
 * 4, and the stub's onTransact reads the arguments back in the same order. dispatchCommand,
 * dispatchAdCommand and sendTypedCommand return nothing; queryGameInfo is the only call that
 * carries a string back in the reply. ClientToGame's stub builds a GameToClientProxy from a binder
 * received in registerCallback.
 */
package com.melratec.game.main.game.playing.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GameToClient extends IInterface {

    void dispatchAdCommand(String command, String param1, String param2) throws RemoteException;

    void dispatchCommand(String command, String param1) throws RemoteException;

    String queryGameInfo(String command, String param1) throws RemoteException;

    void sendTypedCommand(String command, byte channel) throws RemoteException;

    public abstract static class GameToClientStub extends Binder implements GameToClient {
        /**
         * The proxy is package-private rather than private so that ClientToGame's stub, in the
         * same package, can wrap a received binder with it.
         */
        static class GameToClientProxy implements GameToClient {
            private IBinder mRemote;

            GameToClientProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void dispatchCommand(String command, String param1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.melratec.game.main.game.playing.ipc.IGameToClient");
                    _data.writeString(command);
                    _data.writeString(param1);
                    // The codes are dispatchCommand 1, dispatchAdCommand 2, queryGameInfo 3 and
                    // sendTypedCommand 4; they must match the cases in onTransact.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the receiver wrote, before the parcels are recycled
                    // in finally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void dispatchAdCommand(String command, String param1, String param2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.melratec.game.main.game.playing.ipc.IGameToClient");
                    _data.writeString(command);
                    _data.writeString(param1);
                    _data.writeString(param2);
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String queryGameInfo(String command, String param1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.melratec.game.main.game.playing.ipc.IGameToClient");
                    _data.writeString(command);
                    _data.writeString(param1);
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    // The string is read only after readException; a null written by the receiver
                    // comes back as null.
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void sendTypedCommand(String command, byte channel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.melratec.game.main.game.playing.ipc.IGameToClient");
                    _data.writeString(command);
                    // Written as a single byte and read back with readByte in case 4.
                    _data.writeByte(channel);
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public GameToClientStub() {
            // Attaching under IGameToClient lets ClientToGame's onTransact find this object with
            // queryLocalInterface when the callback comes from the same process.
            attachInterface(this, "com.melratec.game.main.game.playing.ipc.IGameToClient");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.melratec.game.main.game.playing.ipc.IGameToClient");
                    // Arguments are read left to right, so command comes before param1, as the
                    // proxy wrote them.
                    dispatchCommand(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.melratec.game.main.game.playing.ipc.IGameToClient");
                    // Reads three strings in proxy order: command, param1, param2.
                    dispatchAdCommand(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.melratec.game.main.game.playing.ipc.IGameToClient");
                    String _result = queryGameInfo(data.readString(), data.readString());
                    reply.writeNoException();
                    // The result string follows the no-exception marker, which is the order the
                    // proxy's readException and then readString expect.
                    reply.writeString(_result);
                    return true;
                case 4:
                    data.enforceInterface("com.melratec.game.main.game.playing.ipc.IGameToClient");
                    sendTypedCommand(data.readString(), data.readByte());
                    reply.writeNoException();
                    return true;
                // Answers the descriptor query with the same IGameToClient string used for tokens.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.melratec.game.main.game.playing.ipc.IGameToClient");
                    return true;
                default:
                    // Unrecognized codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
