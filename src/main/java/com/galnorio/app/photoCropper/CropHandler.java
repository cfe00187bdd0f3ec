/*
 * Receives crop results and supplies the activity and crop parameters the cropping flow needs.
 */
package com.galnorio.app.photoCropper;

import android.app.Activity;
import android.net.Uri;

public interface CropHandler {

	void onPhotoCropped(Uri uri);

	void onCropCancel();

	void onCropFailed(String message);

	Activity getContext();

	CropParams getCropParams();

}
