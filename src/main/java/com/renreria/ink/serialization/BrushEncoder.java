/*
 * Turns brush settings and texture bitmaps into encoded bytes through a native encoder addressed
 * by handle. The constructor creates the encoder, encodeBrush converts the fill and shape bitmaps
 * to PNG bytes and passes them with the brush parameters to the native side, and getEncodedData
 * asks for the encoded size and then copies the native buffer into a buffer this object keeps for
 * reuse. The static block loads the native library before any native call, and finalize releases
 * the encoder.
 */
package com.renreria.ink.serialization;

import android.graphics.Bitmap;

import com.renreria.ink.WILLLoader;
import com.renreria.ink.utils.Logger;
import com.renreria.ink.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class BrushEncoder 
{
	// *****************************
	// Private Members
	// *****************************
	private static final Logger logger = new Logger(BrushEncoder.class, true);
	private ByteBuffer encodedDataBuffer;
	
	// *****************************
	// Public Members
	// *****************************	
	public long handle;
	
	// *****************************
	// Constructors
	// *****************************
	public BrushEncoder()
	{
		handle = nativeInitialize();
	}
	
	/**
	 * Each bitmap becomes one PNG byte array at the same index, so an empty input gives an empty
	 * outer array; PNG is lossless, so the quality value of 100 has no effect.
	 */
	private static byte[][] bitmapArrayToByte2dArray(Bitmap[] bitmaps)
	{
		byte[][] data = new byte[bitmaps.length][];
		ByteArrayOutputStream stream;
		
		// Starting at -1 lets the increment at the top of the loop give index 0 for the first
		// bitmap.
		int which = -1;
		for (Bitmap bitmap : bitmaps) 
		{
			which++;
			stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			data[which] = stream.toByteArray();
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}
		return data;
	}

	public void encodeBrush(BrushData brushData)
	{
		byte[][] fillTexturesData = bitmapArrayToByte2dArray(brushData.getFillTextures());
		byte[][] shapeTexturesData = bitmapArrayToByte2dArray(brushData.getShapeTextures());
		
		// Shape textures come before fill textures here, matching the parameter order of
		// nativeAddParticlesPaint.
		nativeAddParticlesPaint(handle, shapeTexturesData, 
				brushData.getSpacing(), brushData.getScattering(),
				brushData.getRotationMode().getValue(), fillTexturesData,
				brushData.getFillTextureWidth(),
				brushData.getFillTextureHeight(),
				brushData.shouldRandomizeFill(),
				brushData.getBlendMode().getValue()
				);
	}

	public ByteBuffer getEncodedData() 
	{
		int sizeInBytes = getEncodedDataSizeInBytes();		
		encodedDataBuffer = Utils.reallocNativeByteBuffer(encodedDataBuffer, sizeInBytes);
		encodedDataBuffer.position(0);
		
		// With a size of zero nothing is copied, and the reallocated buffer is returned at
		// position 0.
		if (sizeInBytes > 0) 
		{
			ByteBuffer encodedDataBufferFromEncoder = nativeGetEncodedData(handle);
			encodedDataBufferFromEncoder.position(0);
	
			//Copy buffer to encoded data buffer
			encodedDataBuffer.put(encodedDataBufferFromEncoder);			
			// The put advanced the position, so it is rewound for the caller to read from the
			// start.
			encodedDataBuffer.position(0);
		}
				
		return encodedDataBuffer;
	}

	public int getEncodedDataSizeInBytes() 
	{
		 return nativeGetEncodedDataSizeInBytes(handle);
	}
	
	@Override
	protected void finalize () throws Throwable 
	{
		// After this the handle no longer refers to a live encoder.
		nativeFinalize(handle);
		encodedDataBuffer = null;
	}
	
	// *****************************
	// Native Methods
	// *****************************
	private native long nativeInitialize ();	
	
	private native int nativeGetEncodedDataSizeInBytes (long encoder);
	
	private native void nativeFinalize (long encoder);
		
	private native ByteBuffer nativeGetEncodedData(long encoder);
	
	private native void nativeAddParticlesPaint (long encoder, 
												byte[][] shapeTextureDataArray, float spacing, float scattering, 
												byte rotationMode, byte[][] fillTexturePNGDataArray, 
												float fillTextureWidth, float fillTextureHeight, boolean randomizeFill,
												byte blendMode);
	
	
	
	// *****************************
	// Static Block
	// *****************************
	
	static 
	{
		// This runs when the class loads, before the constructor's nativeInitialize call.
		WILLLoader.loadLibrary(); 
	}
}
