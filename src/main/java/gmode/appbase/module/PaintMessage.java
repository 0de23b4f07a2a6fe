/*
 * Fills the whole screen with one background colour and draws a block of text lines centred on it,
 * both vertically and horizontally. Colours arrive as packed 0xRRGGBB ints and are split into
 * channels for Graphics.getColorOfRGB. Every line starts at the same x, so the lines form a
 * left-aligned block whose widest line is centred.
 */
package gmode.appbase.module;

import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;

import gmode.framework.core.ScreenComponent;

public class PaintMessage
{
    private static final Font font = Font.getFont(1896875008);
    
    private PaintMessage()
    {
    }
    
    /**********************************************************
     * 画面描画
     **********************************************************/
    public static void draw(ScreenComponent screen, Graphics g, String[] messageStrings, int bgColor, int textColor)
    {
        final int w = screen.getWidth();
        final int h = screen.getHeight();
        
        int strx = 0;
        int stry = 0;
        g.clearClip();
        g.setOrigin(0, 0);
        g.setFont(font);
        
        //背景描画
        g.setColor(Graphics.getColorOfRGB
                ((bgColor >> 16) & 0xff,
                 (bgColor >> 8) & 0xff,
                 (bgColor >> 0) & 0xff));
        g.fillRect(0, 0, w, h);
        
        //メッセージ描画
        stry = (h - (font.getHeight() + 1) * messageStrings.length) /2;
        // stry centres the block using a line pitch of font height + 1. For example, with h=240,
        // font height 15 and 3 lines: (240 - 16*3)/2 = 96. This loop keeps the widest line's pixel
        // width in strx.
        for(int i =0 ; i < messageStrings.length; i++){
            if(font.stringWidth(messageStrings[i]) > strx){
                strx = font.stringWidth(messageStrings[i]);
            }
        }
        
        //フォント色の設定
        g.setColor(Graphics.getColorOfRGB
                ((textColor >> 16) & 0xff,
                 (textColor >> 8) & 0xff,
                 (textColor >> 0) & 0xff));
        
        // strx now becomes the shared left edge: with w=240 and a widest line of 100, (240-100)/2
        // = 70.
        strx = ( w - strx )/2;
        for(int i =0 ; i < messageStrings.length; i++){
            g.drawString(messageStrings[i], strx, stry + font.getAscent());
            stry += font.getHeight()+1;
        }
    }
}
