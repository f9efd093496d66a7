/*
 * Runs hidden BluetoothDevice operations through reflection: each helper looks up a method by name
 * on the device's runtime class, invokes it and returns its boolean result. The helpers share no
 * state and need no call order. When the method cannot be found, accessed or run, the exception is
 * printed and, except in setPin, logged, and the helper returns false. So false can mean either a
 * refused operation or a failed reflective call.
 */
package com.briletro.print.utils;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.briletro.print.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BluetoothUtils {

    /**
     * Looks up the public no-argument createBond method, including inherited ones, and returns its
     * unboxed Boolean result.
     */
    public static boolean createBond(BluetoothDevice btDev) {
        boolean put = false;
        Class<? extends BluetoothDevice> btDevClass = btDev.getClass();
        Method createBondMtd = null;
        try {
            createBondMtd = btDevClass.getMethod("createBond");
            // The cast unboxes the returned Boolean. Only the three reflective exceptions below
            // are caught, so any other runtime exception reaches the caller.
            put = (Boolean) createBondMtd.invoke(btDev);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
        return put;
    }

    /**
     * Returns false both when the device reports not connected and when the isConnected call
     * itself fails, so callers cannot tell those cases apart.
     */
    public static boolean isConnected(BluetoothDevice btDev) {
        boolean put = false;
        Class<? extends BluetoothDevice> btDevClass = btDev.getClass();
        Method connectedMtd = null;
        try {
            connectedMtd = btDevClass.getMethod("isConnected");
            put = (Boolean) connectedMtd.invoke(btDev);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
        return put;
    }

    /**
     * Same lookup-and-invoke pattern as createBond, applied to removeBond.
     */
    public static boolean removeBond(BluetoothDevice btDev) {
        boolean put = false;
        Class<? extends BluetoothDevice> btDevClass = btDev.getClass();
        Method removeBondMtd = null;
        try {
            removeBondMtd = btDevClass.getMethod("removeBond");
            put = (Boolean) removeBondMtd.invoke(btDev);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
        return put;
    }

    public static boolean setPin(BluetoothDevice btDevice, String str) {
        boolean result = false;
        try {
            // getDeclaredMethod searches only methods declared on the runtime class itself, not
            // inherited ones, for one taking a single byte[] argument.
            Method localMethod = btDevice.getClass().getDeclaredMethod("setPin", new Class[]{byte[].class});
            // getBytes uses the platform default charset, so a PIN string such as "1234" is passed
            // as four bytes.
            boolean returnValue = (boolean) localMethod.invoke(btDevice, new Object[]{str.getBytes()});
            Log.e("returnValue", "" + returnValue);
            result = returnValue;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Declares throws Exception, yet catches only the three reflective exceptions.
     */
    public static boolean cancelPairingUserInput(BluetoothDevice btDev) throws Exception {
        Class<? extends BluetoothDevice> btDevClass = btDev.getClass();
        Method cancelUserInputMtd = null;
        try {
            cancelUserInputMtd = btDevClass.getMethod("cancelPairingUserInput");
            Boolean returnValue = (Boolean) cancelUserInputMtd.invoke(btDev);
            // Boolean.TRUE.equals maps a null return to false instead of failing on unboxing.
            return Boolean.TRUE.equals(returnValue);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
        // Reached only when the method cannot be found or invoked.
        return false;
    }

    /**
     * Same pattern as createBond, invoking cancelBondProcess. The result stays false unless the
     * invoked method returns true.
     */
    public static boolean cancelBondProcess(BluetoothDevice btDev) {
        boolean put = false;
        Class<? extends BluetoothDevice> btDevClass = btDev.getClass();
        Method cancelBondMtd = null;
        try {
            cancelBondMtd = btDevClass.getMethod("cancelBondProcess");
            put = (Boolean) cancelBondMtd.invoke(btDev);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
        return put;
    }
}
