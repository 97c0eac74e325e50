/*
 * Sends rewarded-video listener callbacks to a remote Binder object. Each method gets a Parcel
 * that already holds the interface token, writes its arguments in a fixed order, and hands the
 * Parcel to transact with a transaction code of its own. The receiving side must read the
 * arguments in the same order and match the same codes, so changing a code or the order of writes
 * changes which handler runs on the other end and what it reads.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class RewardedVideoListenerProxy extends RemoteProxyBase implements RewardedVideoAdListener {
  public RewardedVideoListenerProxy(IBinder delegate) {
    // The delegate Binder and this interface descriptor string are handed to the base class, which
    // makes the Parcels and sends them.
    super(delegate, "com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
  }

  @Override
  public final void onAdLoaded(ObjectWrapper wrapper) {
    Parcel data = obtainAndWriteInterfaceToken();
    ParcelUtils.write(data, wrapper);
    // Each callback uses a code no other method here shares, so codes must not be reused when
    // methods are added.
    transact(1, data);
  }

  @Override
  public final void onAdClosed(ObjectWrapper wrapper) {
    Parcel data = obtainAndWriteInterfaceToken();
    ParcelUtils.write(data, wrapper);
    transact(8, data);
  }

  @Override
  public final void onAdOpened(ObjectWrapper wrapper) {
    Parcel data = obtainAndWriteInterfaceToken();
    ParcelUtils.write(data, wrapper);
    transact(3, data);
  }

  @Override
  public final void onRewarded(ObjectWrapper wrapper, RewardItemParcel reward) {
    Parcel data = obtainAndWriteInterfaceToken();
    ParcelUtils.write(data, wrapper);
    // The wrapper is written before the reward, and the receiver reads them in that order.
    ParcelUtils.write(data, reward);
    transact(7, data);
  }

  @Override
  public final void onAdFailedToLoad(ObjectWrapper wrapper, int error) {
    Parcel data = obtainAndWriteInterfaceToken();
    ParcelUtils.write(data, wrapper);
    // The error code follows the wrapper; onAdFailedToShow writes the same layout under a
    // different transaction code.
    data.writeInt(error);
    transact(2, data);
  }

  @Override
  public final void onAdFailedToShow(ObjectWrapper wrapper, int error) {
    Parcel data = obtainAndWriteInterfaceToken();
    ParcelUtils.write(data, wrapper);
    data.writeInt(error);
    transact(9, data);
  }

  @Override
  public final void onAdCompleted(ObjectWrapper wrapper) {
    Parcel data = obtainAndWriteInterfaceToken();
    ParcelUtils.write(data, wrapper);
    transact(10, data);
  }

  @Override
  public final void onAdLeftApplication(ObjectWrapper wrapper) {
    Parcel data = obtainAndWriteInterfaceToken();
    ParcelUtils.write(data, wrapper);
    transact(4, data);
  }

  @Override
  public final void onAdImpression(ObjectWrapper wrapper) {
    Parcel data = obtainAndWriteInterfaceToken();
    ParcelUtils.write(data, wrapper);
    transact(11, data);
  }

  @Override
  public final void onVideoEnd(ObjectWrapper wrapper) {
    Parcel data = obtainAndWriteInterfaceToken();
    ParcelUtils.write(data, wrapper);
    transact(5, data);
  }

  @Override
  public final void onVideoStart(ObjectWrapper wrapper) {
    Parcel data = obtainAndWriteInterfaceToken();
    ParcelUtils.write(data, wrapper);
    transact(6, data);
  }

  @Override
  public final void onAppEvent(Bundle data) {
    Parcel parcel = obtainAndWriteInterfaceToken();
    // Unlike the other callbacks, this one writes only the Bundle and no wrapper.
    ParcelUtils.write(parcel, data);
    transact(12, parcel);
  }
}
