/*
 * Client-side base for binder proxies. A subclass builds a request with newRequestParcel, which
 * writes the interface descriptor first. It then passes that parcel to transact with a code and
 * reads the returned reply. asBinder exposes the wrapped IBinder.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for remote interface proxies.
 *
 */
public class RemoteInterfaceProxy implements IInterface {

  private final IBinder binder;
  private final String descriptor;

  protected RemoteInterfaceProxy(IBinder binder, String descriptor) {
    this.binder = binder;
    this.descriptor = descriptor;
  }

  @Override
  public final IBinder asBinder() {
    return binder;
  }

  /**
   * The data parcel is recycled on every path, so callers must not reuse it. readException
   * rethrows an exception that the remote side wrote, and the returned reply is the caller's to
   * recycle.
   */
  protected final Parcel transact(int code, Parcel data)
      throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      binder.transact(code, data, reply, 0);
      reply.readException();
    } catch (RuntimeException e) {
      // The reply is released before the exception is passed on
      reply.recycle();
      throw e;
    } finally {
      data.recycle();
    }
    return reply;
  }

  protected final Parcel newRequestParcel() {
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(descriptor);
    return parcel;
  }
}
