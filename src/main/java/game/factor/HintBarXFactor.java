/*
 * Draws the horizontal clue bar for the row at GlobalData.cursorY: a frame of left cap, one middle
 * piece per clue and right cap from GlobalData.image_bgPart, then each clue number with a bobbing
 * offset and a marker where hintX_c holds 0. The public tables hold up to 20 rows of up to 11
 * clues and are only read here; init registers the bar with GlobalData.lm and mainProcess does
 * nothing.
 */
package game.factor;

import com.nttdocomo.ui.Graphics;

import game.GlobalData;
import game.ImageConfig;
import game.util.ListFactor;

import gmode.appbase.core.GmodeGraphicsUtil;

/**
 * 
 *  パズル選択時の数値表示
 */
public class HintBarXFactor extends ListFactor{

		// 横軸パズル評価表
		public int[][] hintX = new int[20][11];
		public int[] hintX_Size = new int[20];

		// 横軸答え一致枚数表
		public int[][] hintX_c = new int[20][11];
		public int[] hintX_c_2 = new int[20];

    /**
     * {@inheritDoc}
     */
    public void init() {
		// 表示優先順位の設定
		setLevel(GlobalData.puzzlePosY, LIST_PAINT);
		GlobalData.lm.add(this);

	}

    /**
     * {@inheritDoc}
     */
	@Override
    public void mainProcess(int key, int keyState) {

	}

    /**
     * {@inheritDoc}
     */
	@Override
    public void paintProcess(Graphics g) {

		// Frame variant: source x 44 instead of 0 when hintX_c_2 holds 0 for this row.
		int x=0;
		// 枠の色変更フラグ
		if(hintX_c_2[GlobalData.cursorY]==0){x=44;}
		
		int start=28;
		
		// 最初
		GmodeGraphicsUtil.drawImage(g, GlobalData.image_bgPart, start, 0, x, 0, 8, 28);
		start+=8;
		// 間
		for(int i=0;i<hintX_Size[GlobalData.cursorY];i++){
			GmodeGraphicsUtil.drawImage(g, GlobalData.image_bgPart, start, 0, x+8, 0, 20, 28);
			// The step shrinks as clues are added: with 5 clues it is 16, so the 20-pixel pieces
			// overlap by 4, cells start at 36, 52, 68, 84 and 100, and the right cap lands at 116.
			start+=21-hintX_Size[GlobalData.cursorY];
		}
		// 最後
		GmodeGraphicsUtil.drawImage(g, GlobalData.image_bgPart, start, 0, x+28, 0, 16, 28);
		
		start=28;
		
		// 最初の枠の分進める
		start+=8;

		int y=0;
		
		for(int i=0;i<hintX_Size[GlobalData.cursorY];i++){
			
			// Yの調整
			if(GlobalData.animeCount/8%2==i%2){
				// Alternate clues sit 1 pixel higher, and which ones flips every 8 ticks of
				// GlobalData.animeCount.
				y=-1;
			}
			else{
				y=0;
			}
			
			// 数字表示
			if(10<=hintX[GlobalData.cursorY][i]){
				// Values of 10 or more use two 12-pixel digits, 5 pixels left and right of the
				// cell start.
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[ImageConfig.HINT_02_IMAGE], start-5, 6+y, 12*(hintX[GlobalData.cursorY][i]/10), 0, 12, 17);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[ImageConfig.HINT_02_IMAGE], start+5, 6+y, 12*(hintX[GlobalData.cursorY][i]%10), 0, 12, 17);
			}else{
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[ImageConfig.HINT_01_IMAGE], start, 6+y, 14*hintX[GlobalData.cursorY][i], 0, 14, 17);
			}
			
			// 答えと一致している
			if(hintX_c[GlobalData.cursorY][i]==0){
				GmodeGraphicsUtil.drawImage(g, GlobalData.image_counterFrame, start, 0+7+y, 72, 40, 16, 15);
			}
			
			start+=21-hintX_Size[GlobalData.cursorY];
			
		}

	}

}
