package pt.bridalin.pos.stubs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;

/**
 * Stand-in for the camera barcode reader of the BarcodeScanner screen (Play services'
 * BarcodeDetector fed by a CameraSource): here there is no camera and the detector is not
 * operational. le reads the code from a picture file (PNG or JPEG) with zxing; entrega hands a
 * code to the screen's own detector processor as one detection, the path a code read by the camera
 * takes (the screen shows it and adds the product).
 */
public class ImagemCodigoBarras {

    /** The text of the barcode or QR code in the picture. */
    public static String le(File imagem) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(imagem.getPath());
        if (bitmap == null) {
            throw new IOException("Imagem ilegível: " + imagem);
        }
        int largura = bitmap.getWidth();
        int altura = bitmap.getHeight();
        int[] pixeis = new int[largura * altura];
        bitmap.getPixels(pixeis, 0, largura, 0, 0, largura, altura);
        BinaryBitmap binario = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(largura, altura, pixeis)));
        try {
            return new MultiFormatReader().decode(binario, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (NotFoundException e) {
            throw new IOException("Sem código de barras em " + imagem, e);
        }
    }

    /**
     * Gives codigo to the processor that the screen set on its detector (its first field that is a
     * Detector), as the detector does with a code seen by the camera.
     */
    @SuppressWarnings("unchecked")
    public static void entrega(Activity ecra, String codigo) throws ReflectiveOperationException {
        Detector<Barcode> detector = null;
        for (Field f : ecra.getClass().getDeclaredFields()) {
            if (Detector.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                detector = (Detector<Barcode>) f.get(ecra);
                break;
            }
        }
        if (detector == null) {
            throw new NoSuchFieldException("O ecrã não tem detetor: " + ecra.getClass().getName());
        }
        Detector.Processor<Barcode> processor = null;
        for (Field f : Detector.class.getDeclaredFields()) {
            if (f.getType() == Detector.Processor.class) {
                f.setAccessible(true);
                processor = (Detector.Processor<Barcode>) f.get(detector);
            }
        }
        if (processor == null) {
            throw new IllegalStateException("O detetor não tem processador");
        }
        Barcode barcode = new Barcode();
        barcode.rawValue = codigo;
        barcode.displayValue = codigo;
        SparseArray<Barcode> lidos = new SparseArray<>();
        lidos.put(0, barcode);
        processor.receiveDetections(new Detector.Detections<>(lidos, new Frame.Metadata(), true));
    }
}
