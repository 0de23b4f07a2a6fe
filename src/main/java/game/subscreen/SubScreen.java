/*
 * Abstract screen contract: subclasses implement painting to a Graphics, handling an event with
 * its key code, and the no-argument hooks dest and Const.
 */
package game.subscreen;

import com.nttdocomo.ui.Graphics;

import game.ImageConfig;

public abstract class SubScreen implements ImageConfig
{
	public abstract void onPaint(Graphics g);
	public abstract void doProcess(int event ,int keyCode);
	public abstract void dest();
	public abstract void Const();
}
