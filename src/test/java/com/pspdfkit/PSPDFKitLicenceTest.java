/*
 * Checks that PSPDFKit.initialize throws PSPDFKitInvalidLicenseException for the key given.
 * Opening a document afterwards must then fail with a PSPDFKitException whose message mentions
 * initialize, so a refused key leaves documents unopenable. Both steps run in this order within
 * one test.
 */
package com.pspdfkit;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.pspdfkit.exceptions.PSPDFKitException;
import com.pspdfkit.exceptions.PSPDFKitInvalidLicenseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PSPDFKitLicenceTest {

    @Test
    public void initializeRefusesAKeyAndDocumentsStayClosed() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            PSPDFKit.initialize(context, "some-licence-key");
            fail("the licence check must refuse the key");
        } catch (PSPDFKitInvalidLicenseException expected) {
        }
        try {
            // openDocumentAsync returns an observable, and blocking on its first item makes the
            // failure surface here as a thrown exception.
            PSPDFKit.openDocumentAsync(context, Uri.parse("file:///does/not/matter.pdf"), null).toBlocking().first();
            fail("documents must not open without an accepted licence");
        } catch (PSPDFKitException expected) {
            assertTrue(expected.getMessage().contains("initialize"));
        }
    }
}
