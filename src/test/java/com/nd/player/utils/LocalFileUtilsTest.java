/*
 * Checks that LocalFileUtils keeps its files under files/interaction with a .nomedia marker,
 * creates the unzipped folder for an id on request, and reports an unzipped package only once its
 * Animate.xml exists.
 */
package com.nd.player.utils;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalFileUtilsTest {

    @Test
    public void foldersNomediaAndAnimateXml() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The singleton is reset so getInstance builds a new one from this test's application.
        LocalFileUtils.INSTANCE = null;
        LocalFileUtils utils = LocalFileUtils.getInstance(app);
        File base = new File(app.getFilesDir(), "interaction");
        assertEquals(base.getAbsolutePath(), utils.getBasePath());
        assertTrue(new File(base, ".nomedia").isFile());

        File unzipped = new File(base, "unzipped/d1");
        // Asking for the path also creates the directory, as the next assertion shows.
        assertEquals(unzipped.getAbsolutePath(), utils.getUnZipedFilePath("d1"));
        assertTrue(unzipped.isDirectory());
        assertFalse(utils.isUnZipedXmlExist("d1"));
        // isUnZipedXmlExist turns true only once Animate.xml is present in the unzipped folder.
        assertTrue(new File(unzipped, "Animate.xml").createNewFile());
        assertTrue(utils.isUnZipedXmlExist("d1"));
    }
}
