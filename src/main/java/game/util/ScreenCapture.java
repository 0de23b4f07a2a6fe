/*
 * Captures a rectangle of a Canvas or Image into the device image store through one shared, lazily
 * created instance. initialize must pick an encoder by format name first. While the encoder is
 * null (before initialize, after a failed initialize, or after dispose), both captureImage
 * overloads return without doing anything. Each capture encodes the rectangle, and writeImage
 * stores the encoded image's MediaImage. Connection and interruption failures are printed, not
 * passed to the caller.
 */
package game.util;

import com.nttdocomo.system.InterruptedOperationException;
import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.EncodedImage;
import com.nttdocomo.ui.Image;
import com.nttdocomo.ui.ImageEncoder;
import com.nttdocomo.ui.MediaImage;

public class ScreenCapture {
	static ScreenCapture instance = null;
	
	public static ScreenCapture getInstance() {
		if(instance == null) {
			instance = new ScreenCapture();
		}
		return instance;
	}
	/**
	 * Returns false when getEncoder yields no encoder for the name; this also replaces any encoder
	 * set earlier with null.
	 */
	public boolean initialize(String inEncodeFormatName){
		imageEncoder = ImageEncoder.getEncoder(inEncodeFormatName);
		if(imageEncoder == null){
			return false;
		}
		
		imageEncoder.setAttribute(0,0);
		return true;
	}
	public void dispose(){
		if(imageEncoder == null){
			return;
		}
		imageEncoder = null;
	}

	// 書き込む関数
	void writeImage(EncodedImage inEimg)  throws com.nttdocomo.io.ConnectionException, InterruptedOperationException{
		MediaImage capturedImage = inEimg.getImage();
		// The image is put into use for addEntry, then released with unuse and dispose whether or
		// not it is stored.
		capturedImage.use();
		try{
			com.nttdocomo.system.ImageStore.addEntry(capturedImage);
		}finally{
			capturedImage.unuse();
			capturedImage.dispose();
		}
	}
	
	public void captureImage(Canvas inC ,int inX, int inY, int inW, int inH){
		if(imageEncoder == null){
			return;
		}
		EncodedImage eImg = imageEncoder.encode(inC,inX,inY,inW,inH);
		if(eImg == null){
			return;
		}
		try{
			writeImage(eImg);
		}catch(com.nttdocomo.io.ConnectionException e){
			e.printStackTrace();
		}catch(InterruptedOperationException e){
			e.printStackTrace();
		}
		eImg = null;
	}
	public void captureImage(Image inImg ,int inX, int inY, int inW, int inH){
		if(imageEncoder == null){
			return;
		}
		EncodedImage eImg = imageEncoder.encode(inImg,inX,inY,inW,inH);
		if(eImg == null){
			return;
		}
		try{
			writeImage(eImg);
		}catch(com.nttdocomo.io.ConnectionException e){
			e.printStackTrace();
		}catch(InterruptedOperationException e){
			e.printStackTrace();
		}	
		eImg = null;
	}
	
	// イメージエンコーダ
	ImageEncoder imageEncoder;
}
