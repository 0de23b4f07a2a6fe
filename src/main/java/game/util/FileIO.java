/*
 * Static helpers that load bytes from bundled resources or the scratchpad, optionally inflating
 * them, and turn bytes into an Image. Each read method returns null on failure instead of
 * throwing, and closes its stream and connection itself. createImage is the exception: its errors
 * propagate to the caller.
 */
package game.util;

import com.nttdocomo.io.ConnectionException;
import com.nttdocomo.ui.Image;
import com.nttdocomo.ui.MediaImage;
import com.nttdocomo.ui.MediaManager;
import com.nttdocomo.util.JarInflater;

import gmode.framework.io.StreamFactory;
import gmode.io.StreamCloser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.StreamConnection;

public class FileIO {
	public FileIO(){
		
	}
	/**
	 * Reads a whole resource into memory in 1024-byte chunks until end of stream; on any error the
	 * result is null.
	 */
	public static byte[] ResourceRead(String fileName){
		byte[] b 			= null;
		byte[] temp 		= new byte[1024];
		
		int readSize		= 0;
		int size			= 0;
		
		StreamConnection		sc 	= null;
		DataInputStream		is	= null;
		
		ByteArrayOutputStream	bo 	= new ByteArrayOutputStream(1024);
		try{
			sc = StreamFactory.createConnector("resource:///" + fileName);
			is = sc.openDataInputStream();
			while((size = is.read(temp))>=0){
				bo.write(temp,0,size);
			}
			b = bo.toByteArray();
		}catch(Exception e){
		}
		StreamCloser.close(is);
		try{
			if(sc != null) sc.close();
		}catch(IOException ioe){
			
		}
		return b;
	}
	
	public static byte[] ResourceRead(int index,int size){
		return ResourceRead(index,size,null);
	}
	
	/**
	 * Reads size bytes at byte offset index of the packed resource file. If _dec is given, the
	 * bytes are treated as a JAR archive and the entry with that name is inflated and returned
	 * instead.
	 */
	public static byte[] ResourceRead(int index,int size, String _dec){
		byte[] b 			= null;
		int readIndex		= 0;
		String fileName	= "pck_res_0.bin";
		int readSize		= 0;
		
		int r 			= 0;
		
		StreamConnection	sc	= null;
		DataInputStream 	is	= null;
		try{
			b = new byte[size];
			sc = StreamFactory.createConnector("resource:///" + fileName);
			is = sc.openDataInputStream();
			// skip may pass fewer bytes than asked, so loop until index bytes are passed.
			while(readIndex < index){
				long n = is.skip(index - readIndex);
				if(n <= 0) throw new IOException();
				readIndex += n;
			}
			b = new byte[size];
			
			// read may return fewer bytes than requested, so this repeats until size bytes are
			// filled; an early end of stream becomes an error and the method returns null.
			do{
				int n = is.read(b, readSize, size - readSize);
				if(n < 0) throw new IOException();
				readSize += n;
			}while(readSize < size);
			
			if(_dec != null){
				ByteArrayOutputStream	bo = new ByteArrayOutputStream();
				ByteArrayInputStream	bi = new ByteArrayInputStream(b);
				InputStream				inj= new JarInflater(bi).getInputStream(_dec);
				
				int		ret			= 0;
				byte[]	temp		= new byte[1024];
				
				ret = inj.read(temp);
				while(ret != -1){
					bo.write(temp,0,ret);
					ret = inj.read(temp);
				}
				
				StreamCloser.close(bi);
				b = bo.toByteArray();
				StreamCloser.close(bo);
			}
		}catch(Exception e){
			b = null;
		}
		
		StreamCloser.close(is);
		try{
			if(sc != null) sc.close();
		}catch(IOException ioe){
			
		}
		
		return b;
	}
	
	public static byte[] FileRead(int index,int size){
		return FileRead(index,size,null);
	}
	
	/**
	 * Reads the scratchpad region given by pos and length in the URL. With _dec the stream is
	 * inflated to whatever length the entry has; without it, exactly size bytes are read.
	 */
	public static byte[] FileRead(int index,int size,String _dec){
		byte[] b 			= null;
		int readSize		= 0;
		
		StreamConnection		sc		= null;
		InputStream 			is	= null;
		ByteArrayOutputStream	bo	= null;
		
		try{
			sc = StreamFactory.createConnector("scratchpad:///0;pos=" + index + ",length=" + size);		
			is = sc.openInputStream();
			if(_dec != null){
				bo = new ByteArrayOutputStream();
				InputStream	inj = new JarInflater(is).getInputStream(_dec);
				
				int		ret		= 0;
				byte[] 	temp	= new byte[1024];
				
				ret = inj.read(temp);
				while(ret != -1){
					bo.write(temp,0,ret);
					ret = inj.read(temp);
				}
				b = bo.toByteArray();
			}else{		
				b = new byte[size];
		
				do{
					int n = is.read(b, readSize, size - readSize);
					if(n < 0) throw new IOException();
					readSize += n;
				}while(readSize < size);
			}
		}catch(Exception e){
			System.out.println("FileRead Error = " + e);
			b = null;
		}
		StreamCloser.close(is);
		try{
			if(sc != null) sc.close();
		}catch(IOException ioe){
			
		}
		return b;
	}
	
	/**
	 * Writes all of data into the scratchpad region at index; size only sets the region length in
	 * the URL. Returns false on any error.
	 */
	public static boolean FileWrite(byte[] data,int index,int size){
		boolean r 	= false;
		OutputStream os 		= null;
		StreamConnection sc	= null;
		
		try{
			sc = StreamFactory.createConnector("scratchpad:///0;pos=" + index + ",length=" + size);
			os = sc.openDataOutputStream();
			os.write(data);
			r = true;
		}catch(Exception e){
			r = false;
		}
		StreamCloser.close(os);
		try{
			if(sc != null) sc.close();
		}catch(IOException ioe){
			
		}
		
		return r;
	}
	/**
	 * The MediaImage must be put into use before getImage can return its Image.
	 */
	public static Image createImage(byte[] b) throws ConnectionException{
		Image img = null;
		MediaImage mi = MediaManager.getImage(b);
		mi.use();
		img= mi.getImage();
		return img;
	}
}
