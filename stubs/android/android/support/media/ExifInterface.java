/*
 * Stand-in for the support library's android.support.media.ExifInterface, which no registry here
 * serves: Picasso 2.71828 refers to it. Its classes call only the file-name constructor (and the
 * inherited getAttributeInt), so this is androidx's ExifInterface under the old name.
 */
package android.support.media;

import java.io.IOException;

public class ExifInterface extends androidx.exifinterface.media.ExifInterface {

    public ExifInterface(String filename) throws IOException {
        super(filename);
    }
}
