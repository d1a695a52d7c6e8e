/*
 * Sends one encrypted analytics ping per call when a demo license is active, the app is
 * debuggable, or the build fingerprint looks like an emulator. sendPingIfNeeded schedules a
 * background task that builds a JSON description of the device, app and license. It then encrypts
 * that JSON with a fresh AES key, whose key and IV are themselves RSA-encrypted, and posts the
 * bytes to the ping endpoint. The SecureRandom is shared across pings and created on the first
 * encryption, right after HttpSetup.initialize. Failures along the way are caught and dropped, so
 * a ping either goes through quietly or is lost.
 */
package com.pspdfkit.framework.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import com.pspdfkit.framework.CacheHolder;
import com.pspdfkit.framework.http.HttpSetup;
import com.pspdfkit.framework.http.PinnedLicenseConnector;
import com.pspdfkit.framework.jni.PSPDFKitNative;
import com.pspdfkit.framework.utilities.ThreadPools;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Scheduler;
import rx.functions.Action0;

/** Controls sending an analytics ping. */
public final class AnalyticsReporter {
    /**
     * Created lazily by encryptPayload and reused by every later ping; null means
     * HttpSetup.initialize has not yet been run from here.
     */
    private static SecureRandom secureRandom = null;

    /** Sends the ping on a background worker for demo licenses, debuggable apps or emulators. */
    public static void sendPingIfNeeded(final Context context) {
        // We only send a ping in unlicensed apps, in debug mode or on emulators.
        if (PSPDFKitNative.isDemoLicense() || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                || Build.FINGERPRINT.contains("generic")) {

            CacheHolder.getHelper();
            // The worker comes from the shared thread pools, so the network work runs off the
            // caller's thread and sendPingIfNeeded returns without waiting.
            final Scheduler.Worker worker = ThreadPools.getInstance().getScheduler(1).createWorker();
                    worker.schedule(new Action0() {
                        @Override
                        public final void call() {
                            try {
                                // Generate analytics ping payload and encrypt it.
                                String payload = buildPayload(context);
                                // buildPayload returns null only when a JSON put throws; then
                                // nothing is encrypted or sent.
                                if (payload == null) {
                                    return;
                                }
                                // encryptPayload returns null on any caught crypto failure, and
                                // postPing then skips the request and reports false.
                                byte[] encrypted = encryptPayload(payload);
                                // Send the actual ping.
                                postPing(encrypted);
                            } catch (Exception ignored) {
                                // Silently ignore all exceptions while sending the ping.
                            }
                            // Releases the worker after the send attempt, including when an
                            // exception was caught above.
                            worker.unsubscribe();
                        }
                    });
        }
    }

    /** Posts the encrypted ping; returns whether the server accepted it. */
    private static boolean postPing(byte[] hybridEncrypted) {
        // Stays false both for a null payload and for any I/O failure, so the caller cannot tell
        // these cases apart.
        boolean result = false;
        if (hybridEncrypted != null) {
            try {
                // Setup the connection for HTTP post.
                HttpURLConnection connection = PinnedLicenseConnector.openConnection("/api/v1/ping");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                connection.connect();

                // Send encrypted data.
                OutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
                outputStream.write(hybridEncrypted);
                outputStream.flush();

                // Get response code.
                int code = connection.getResponseCode();
                // The response body is read before disconnecting; its contents are not used here.
                PinnedLicenseConnector.readResponseBody(connection);
                connection.disconnect();

                // Any response code below 300 counts as success.
                result = code < 300;
            } catch (IOException ignored) {
            }
        }
        return result;
    }

    /**
     * Builds the hybrid message. The UTF-8 payload is AES-256-CBC encrypted with a fresh random
     * key and IV, and those 48 bytes are RSA-encrypted with the embedded public key and placed in
     * front of the AES ciphertext. Returns null if any of the listed crypto exceptions occurs.
     */
    private static byte[] encryptPayload(final String payload) {
        byte[] result = null;
        try {
            // EVP_aes_256_cbc
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");

            // Generate key and iv for hybrid encryption.
            if (secureRandom == null) {
                // HttpSetup.initialize runs once, just before the first SecureRandom is created. Later
                // pings reuse that generator.
                HttpSetup.initialize();
                secureRandom = new SecureRandom();
            }
            // 32 bytes give an AES-256 key and 16 bytes match the AES block size needed for a CBC
            // IV; both are drawn fresh for every ping.
            byte[] aesKeyBytes = new byte[32];
            byte[] aesIvBytes = new byte[16];
            secureRandom.nextBytes(aesKeyBytes);
            secureRandom.nextBytes(aesIvBytes);

            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKeyBytes, "AES"), new IvParameterSpec(aesIvBytes));
            // PKCS5 padding always adds 1 to 16 bytes, so a 100-byte payload becomes 112 bytes and
            // a 96-byte payload also becomes 112.
            byte[] analyticsPayload = aes.doFinal(payload.getBytes("UTF-8"));
            // Encrypt aes key/iv with RSA.
            X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode("MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAxI1UDzX2pkW+ttxNfXcwkuwkKyXJa4GNDT1OY4JEjc2CZ+u5hFdTse1yEir2vFS68D+riJeINuRX6lvOcbhyiV0oxDgB3mghUgWlZrsfSsr4aMQDANn4c/NljxcrXUfh4rbZ/oTYO7zcUsdLKkqMYvQn07qlUtgF0QE924ayowSahRKhPvXTvG8NwZB7JWfjcCXFrv5GrLTPLLgD5K5++5WGkjAn1AqV1CPhzVyGgW4Uh3kX7sdYlu1VN5xNVFz4iT86tX3c8y6NmLv4rQM3qYWmCRbj9s1FuTiKeb6Z2k66S4kVW5Z4IrnDPNkwS4gbmXJl/4e8XSKXj4LsLsxxRowVUzDER+RtpW/PmT2X2e8vF5BlvzwR+I+wT5LHo+JLRLAzWWHmN7ox1yH2G8ZRNWdpjMYpDHU8CYVotLWolEWdrVUKdeb57cywnmWecEKHjLoWVpNtsA+JOBtpio2gqdzFPAmWdXlKg/vSgfbJITNTMJwP4dXl11Q44p8AD3pMGHo3LKCHUUTS6MZIJdgiXDBgUmZht4HvZd0Ahl1upQiPkyo10Al0EOsb9dslUFs0pk3YBROjPr5Pycv/oI1yJmhXIG8uLEP1zmm7BO8Qcgi8zesBUYETm26hgEfy8hed/OMVims9zwqnJny4j8Sj+nHGfbLla4m9eU7iRLZAhr0CAwEAAQ==",
                    Base64.DEFAULT));
            // The embedded key is parsed on every call; a malformed key raises
            // InvalidKeySpecException and the method returns null.
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(spec);
            Cipher rsa = Cipher.getInstance("RSA/None/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, publicKey);

            // Store.
            byte[] aesBytes = new byte[aesKeyBytes.length + aesIvBytes.length];
            System.arraycopy(aesKeyBytes, 0, aesBytes, 0, aesKeyBytes.length);
            System.arraycopy(aesIvBytes, 0, aesBytes, aesKeyBytes.length, aesIvBytes.length);

            // Encrypt aes.
            byte[] aesEncrypted = rsa.doFinal(aesBytes);

            // Construct hybridEncrypted message
            // Format is [ RSA-encrypted key and iv ] [ AES ].
            byte[] hybridEncrypted = new byte[aesEncrypted.length + analyticsPayload.length];
            System.arraycopy(aesEncrypted, 0, hybridEncrypted, 0, aesEncrypted.length);
            System.arraycopy(analyticsPayload, 0, hybridEncrypted, aesEncrypted.length, analyticsPayload.length);
            result = hybridEncrypted;
        } catch (NoSuchAlgorithmException ignored) {
        } catch (NoSuchPaddingException ignored) {
        } catch (InvalidKeyException ignored) {
        } catch (BadPaddingException ignored) {
        } catch (IllegalBlockSizeException ignored) {
        } catch (UnsupportedEncodingException ignored) {
        } catch (InvalidAlgorithmParameterException ignored) {
        } catch (InvalidKeySpecException ignored) {
        }
        return result;
    }

    /**
     * Collects device, app and library facts into a flat JSON object and returns its string form,
     * or null if a put fails. A missing package entry only leaves out the two app version fields.
     */
    static String buildPayload(Context context) {
        String payload = null;
        try {
            JSONObject messageObj = new JSONObject();
            messageObj.put("product_id", 2);
            // Joined as release/SDK level, for example "5.1/22"; device_model below is joined as
            // manufacturer/model/device.
            messageObj.put("system_version", Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT);
            messageObj.put("device_model", Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.DEVICE);
            messageObj.put("preferred_locale", Locale.getDefault().toString());
            messageObj.put("bundle_id", context.getPackageName());

            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // App version.
                messageObj.put("app_version", packageInfo.versionName);
                // Build.
                messageObj.put("app_version_short", String.valueOf(packageInfo.versionCode));
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            // A constant library version and build timestamp are sent with every ping.
            messageObj.put("pspdf_version", "1.2.1");
            messageObj.put("pspdf_date", "2015-06-06T07:15:53Z");

            // License status.
            if (PSPDFKitNative.isDemoLicense()) {
                messageObj.put("license_kind", "demo_key");
            } else {
                messageObj.put("license_kind", "license");
            }

            // Sends the value returned by lid() under key i.
            messageObj.put("i", PSPDFKitNative.lid());
            payload = messageObj.toString();
        } catch (JSONException ignored) {
        }
        return payload;
    }

}
