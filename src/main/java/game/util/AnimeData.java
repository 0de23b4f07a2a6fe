/*
 * Parses two binary tables from byte ranges into public arrays. The first table holds frames built
 * from image cut-outs; the second holds sequences that pick frames with a delay, flag and offset.
 * AnimeManager reads these arrays when it steps and draws. Each parse method returns SUCCESS or
 * ERROR and overwrites its fields as it reads, so a parse that fails part-way leaves a mix of new
 * and old data.
 */
package game.util;

import gmode.io.StreamCloser;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class AnimeData {
	public final static int ERROR = 0;
	public final static int SUCCESS = 1;

	public int		mo_version;
	public int		mo_no;		
	public int		mo_imageNo;
	public int		mo_allBinarySize;
	public int[]	mo_dataOffset;
	/**
	 * Package-private, yet AnimeManager in the same package reads it to know how many parts each
	 * frame has.
	 */
	int[]	partsCount;
	public int[][]	srcFileNo;
	public int[][]	invertFlag;
	public int[][]	cut_x;
	public int[][]	cut_y;
	public int[][]	cut_w;
	public int[][]	cut_h;
	public int[][]	put_x;
	public int[][]	put_y;
	
	public int		act_version;
	public int		act_no;
	public int		act_size;
	public int[]		act_dataOffset;
	public int[][]		motionId;
	public int[][]		delay;
	public int[][]		motionFlag;
	public int[][]		x;
	public int[][]		y;

	public int[]		motionCount;
	public int[]		motionWidth;
	
	
	/**
	 * Reads the frame table from file[offset, offset+size) in big-endian order: header, then one
	 * offset per frame, then for each frame a byte count of parts followed by two bytes and six
	 * signed shorts per part.
	 */
	public int groupAnalysis(byte[] file,int offset, int size)
	{
		int r=ERROR;
		ByteArrayInputStream bis = null;
		DataInputStream dis = null;
		try{
			int i=0;
			int j=0;
			bis = new ByteArrayInputStream(file,offset,size);
			dis = new DataInputStream(bis);
			
			mo_version = dis.readInt();
			
			mo_no = dis.readShort();
			
			// Single unsigned byte, 0 to 255.
			mo_imageNo = dis.read();
			
			mo_allBinarySize = dis.readInt();
			
			mo_dataOffset = new int[mo_no];
			for (i = 0; i < mo_no; i++)
				mo_dataOffset[i] = dis.readInt();
			
			partsCount = new int[mo_no];
			srcFileNo = new int[mo_no][];
			invertFlag = new int[mo_no][];
			cut_x = new int[mo_no][];
			cut_y = new int[mo_no][];
			cut_w = new int[mo_no][];
			cut_h = new int[mo_no][];
			put_x = new int[mo_no][];
			put_y = new int[mo_no][];
			
			for (i = 0; i < mo_no; i++) {
				// read() gives 0 to 255, or -1 if the range is used up; -1 makes the array
				// allocation throw, which the catch turns into ERROR.
				partsCount[i] = dis.read();
				srcFileNo[i] = new int[partsCount[i]];
				invertFlag[i] = new int[partsCount[i]];
				cut_x[i] = new int[partsCount[i]];
				cut_y[i] = new int[partsCount[i]];
				cut_w[i] = new int[partsCount[i]];
				cut_h[i] = new int[partsCount[i]];
				put_x[i] = new int[partsCount[i]];
				put_y[i] = new int[partsCount[i]];
				for (j = 0; j < partsCount[i]; j++) {
					srcFileNo[i][j] = dis.read();
					invertFlag[i][j] = dis.read();
					cut_x[i][j] = dis.readShort();
					cut_y[i][j] = dis.readShort();
					cut_w[i][j] = dis.readShort();
					cut_h[i][j] = dis.readShort();
					put_x[i][j] = dis.readShort();
					put_y[i][j] = dis.readShort();
				}
			}
			r = SUCCESS;
		}catch(Exception e){
			r = ERROR;
		}
		
		// The streams are closed after the try on both success and failure.
		StreamCloser.close(dis);
		StreamCloser.close(bis);
		
		return r;
	}
	
	/**
	 * Reads the sequence table the same way: header, one offset per sequence, then per sequence a
	 * byte count of steps, each step being three bytes and two signed shorts for the x and y
	 * offsets.
	 */
	public int sequenceAnalysis(byte[] file, int offset, int size)
	{
		int r=ERROR;
		ByteArrayInputStream bis = null;
		DataInputStream dis = null;
		try{
			int i=0;
			bis = new ByteArrayInputStream(file,offset,size);
			dis = new DataInputStream(bis);
			
			act_version = dis.readInt();
			
			act_no = dis.readShort();
			
			act_size = dis.readInt();
			
			act_dataOffset = new int[act_no];
			for (i = 0; i < act_no; i++)
				act_dataOffset[i] = dis.readInt();
			
			motionId = new int[act_no][];
			delay = new int[act_no][];
			motionFlag = new int[act_no][];
			x = new int[act_no][];
			y = new int[act_no][];
			motionCount = new int[act_no];
			motionWidth = new int[act_no];
			
			for (i = 0; i < act_no; i++) {
				// x_l and x_r start at 0 for each sequence, so its width spans 0 and that
				// sequence's x values. Example: x values -4 and 12 give a width of 16.
				int x_l=0;
				int x_r=0;
				// A count of 0 yields empty arrays and a motionWidth of 0.
				motionCount[i] = dis.read();
				motionId[i] = new int[motionCount[i]];
				delay[i] = new int[motionCount[i]];
				motionFlag[i] = new int[motionCount[i]];
				x[i] = new int[motionCount[i]];
				y[i] = new int[motionCount[i]];
				
				for (int j = 0; j < motionCount[i]; j++) {
					motionId[i][j] = dis.read();
					delay[i][j] = dis.read();
					motionFlag[i][j] = dis.read();
					x[i][j] = dis.readShort();
					y[i][j] = dis.readShort();
					
					if (x[i][j] < x_l)x_l = x[i][j];
					if (x_r < x[i][j])x_r = x[i][j];
				}
				motionWidth[i] = x_r - x_l;
			}
			r = SUCCESS;
		}catch(Exception e){
			r = ERROR;
		}
		
		StreamCloser.close(dis);
		StreamCloser.close(bis);
		
		return r;
	}
}
