package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for remote interface stubs.
 *
 */
public class RemoteInterfaceStub extends Binder implements IInterface {

  /**
   * Registers this object as the local interface for the descriptor, so in-process lookups can get
   * this stub directly.
   */
  protected RemoteInterfaceStub(String descriptor) {
    attachInterface(this, descriptor);
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  /**
   * Final so that subclasses only override handleTransaction.
   */
  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply,
      int flags) throws RemoteException {
    // Codes above LAST_CALL_TRANSACTION go to the superclass first. Any code it rejects reaches
    // handleTransaction without the interface token check.
    if (code > Binder.LAST_CALL_TRANSACTION) {
      // Let the superclass try to handle it
      if (super.onTransact(code, data, reply, flags)) {
        return true;
      }
    } else {
      // This is one of our transactions, so force the right interface
      data.enforceInterface(getInterfaceDescriptor());
    }
    // And handle our transactions ourselves
    return handleTransaction(code, data, reply, flags);
  }

  /**
   * Handle a normal transaction. By default, this does nothing.
   * @param code the transaction code
   * @param data data parcel containing arguments
   * @param reply parcel to put the reply into
   * @param flags the transaction flags
   * @return {@code true} if the transaction was handled
   * @throws RemoteException if handling the transaction fails
   */
  protected boolean handleTransaction(int code, Parcel data, Parcel reply,
      int flags) throws RemoteException {
    return false;
  }
}
