/*
 * Obtains the device OAID through the MIIT MDID SDK and reports it. getDeviceIds starts the SDK
 * with this object as its listener. For certain init error codes it records in BrarelioApplication
 * that OAID is unsupported. The SDK then calls OnSupport, which records the support flag, reads
 * the OAID and passes it to the AppIdsUpdater given at construction.
 */
package cn.calrivel.app.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import cn.calrivel.app.BrarelioApplication;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater listener) {
        _listener = listener;
    }

    public void getDeviceIds(Context cxt) {
        long timeStart = System.currentTimeMillis();
        // The init code comes back at once, while the OAID arrives later in OnSupport. Codes
        // 1008611 to 1008615 mark the app unsupported with the code attached, and any other value
        // leaves that flag to OnSupport.
        int errCode = CallFromReflect(cxt);
        long timeEnd = System.currentTimeMillis();

        // SDK init error codes
        if (errCode == 1008612) {
            BrarelioApplication.setIsSupportOaid(false, errCode);
        } else if (errCode == 1008613) {
            BrarelioApplication.setIsSupportOaid(false, errCode);
        } else if (errCode == 1008611) {
            BrarelioApplication.setIsSupportOaid(false, errCode);
        } else if (errCode == 1008614) {
            BrarelioApplication.setIsSupportOaid(false, errCode);
        } else if (errCode == 1008615) {
            BrarelioApplication.setIsSupportOaid(false, errCode);
        }
        Log.d(this.getClass().getSimpleName(), "return value: " + String.valueOf(errCode));
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    /**
     * Alternative init that builds an MdidSdk directly, registers this as its listener and returns
     * its error code.
     */
    private int DirectCall(Context cxt) {
        MdidSdk mdid = new MdidSdk();
        int errCode = mdid.InitSdk(cxt, this);
        return errCode;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // With no supplier, neither the support flag nor the listener is updated.
        if (supplier == null) {
            return;
        }
        BrarelioApplication.setIsSupportOaid(isSupport);
        String OAID = supplier.getOAID();
        // The OAID is read before shutDown releases the supplier.
        supplier.shutDown();
        if (_listener != null) {
            _listener.OnIdsAvalid(OAID);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String oaid);
    }

}
