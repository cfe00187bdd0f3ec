package com.galnorio.app.photoCropper;

/**
 * The settings of one crop, as returned by CropHandler.getCropParams(). Nothing in the app reads
 * a setting yet, so the class carries none.
 */
public class CropParams {
}
