package host;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the camera device under Robolectric. It offers a back camera (id 0) and a front
 * camera (id 1). A picture hands the JPEG callback the bytes of the file named by the system
 * property camera.picture, or a plain grey 640x480 JPEG frame when that property is not set.
 */
@Implements(Camera.class)
public class ShadowCamaraDispositivo extends ShadowCamera {

	@RealObject
	private Camera camara;

	@Implementation
	protected static int getNumberOfCameras() {
		return 2;
	}

	@Implementation
	protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
		info.facing = cameraId;
	}

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		jpeg.onPictureTaken(foto(), camara);
	}

	private static byte[] foto() {
		String fichero = System.getProperty("camera.picture");
		try {
			if (fichero != null) {
				return Files.readAllBytes(Paths.get(fichero));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Bitmap gris = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		gris.eraseColor(Color.GRAY);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		gris.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		return jpeg.toByteArray();
	}
}
