/*
 * Runs the game: a ship at the top drops one charge at a time onto submarines crossing three
 * lanes. A thread in run() calls step() every 50 ms while running is true. step moves the subs,
 * scores hits, sinks the charge and ends the game once no charges are left and none is falling.
 * keyPressed moves the ship, fires, or starts a new game after game over.
 */
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

public class subDestroyerPanel extends Canvas implements Runnable {
    boolean running=true;
    int soundStatus;
    int score, charges, shipX, chargeX, chargeY=-1;
    /**
     * Arrays are indexed by lane 0 to 2. The sign of the speed gives the direction.
     */
    int[] subX=new int[3], subSpeed=new int[3];
    private boolean over;
    private subDestroyer midlet;
    private locale texts;
    private Random random=new Random();

    public subDestroyerPanel(subDestroyer midlet, locale texts) {
        this.midlet=midlet;
        this.texts=texts;
        newGame();
    }

    private void newGame() {
        score=0;
        charges=20;
        over=false;
        shipX=getWidth()/2;
        for(int i=0; i<3; i++) newSub(i);
    }

    private void newSub(int i) {
        // The speed is 1 to 3 px per step with a random sign. For example, nextInt(3)=1 and
        // nextInt(2)=1 gives -2, moving left.
        subSpeed[i]=(random.nextInt(3)+1)*(random.nextInt(2)==0 ? 1 : -1);
        // Subs enter from the edge they move away from: right-movers one hull width off the left
        // side, left-movers at the right edge.
        subX[i]=subSpeed[i]>0 ? -20 : getWidth();
    }

    int depth(int i) {
        // Lanes start 40 px down and are spaced a third of (height-60) apart. For example, height
        // 180 gives 40, 80 and 120.
        return 40+i*(getHeight()-60)/3;
    }

    void step() {
        for(int i=0; i<3; i++) {
            subX[i]+=subSpeed[i];
            if(subX[i]<-20 || subX[i]>getWidth()) newSub(i);
            // The charge point must lie inside the 20x6 hull drawn in paint. Deeper lanes give
            // more points: 10, 20, 30.
            if(chargeY>=depth(i) && chargeY<depth(i)+6 && chargeX>=subX[i] && chargeX<subX[i]+20) {
                score+=10*(i+1);
                chargeY=-1;
                newSub(i);
                if(soundStatus!=0) try { Manager.playTone(70, 200, 80); } catch (Exception e) {}
            }
        }
        // A charge is tested for hits before it sinks 3 px. Past the bottom it is cleared to -1.
        if(chargeY>=0 && (chargeY+=3)>getHeight()) chargeY=-1;
        // The over flag reports each game once, and only after the last charge has finished
        // falling.
        if(charges==0 && chargeY<0 && !over) {
            over=true;
            midlet.highscore.gameOver(score);
        }
        repaint();
    }

    protected void keyPressed(int key) {
        int action=getGameAction(key);
        if(action==LEFT) shipX=Math.max(0, shipX-8);
        if(action==RIGHT) shipX=Math.min(getWidth(), shipX+8);
        if(action==FIRE) {
            if(over) newGame();
            else if(chargeY<0 && charges>0) {
                charges--;
                chargeX=shipX;
                chargeY=20;
            }
        }
    }

    public void run() {
        while(true) {
            // The loop never exits. Clearing running only skips steps, which pauses the game.
            if(running) step();
            try { Thread.sleep(50); } catch (InterruptedException e) {}
        }
    }

    protected void paint(Graphics g) {
        int w=getWidth(), h=getHeight();
        g.setColor(0x1050A0);
        g.fillRect(0, 0, w, h);
        g.setColor(0x90D0F0);
        g.fillRect(0, 0, w, 20);
        g.setColor(0x606060);
        g.fillRect(shipX-12, 14, 24, 6);
        g.setColor(0);
        for(int i=0; i<3; i++) g.fillRect(subX[i], depth(i), 20, 6);
        if(chargeY>=0) g.fillRect(chargeX-1, chargeY, 3, 3);
        g.setColor(0xFFFFFF);
        g.drawString(texts.score+score+"  "+texts.charges+charges, 0, h, Graphics.BOTTOM|Graphics.LEFT);
        if(over) g.drawString(texts.gameOver, w/2, h/2, Graphics.TOP|Graphics.HCENTER);
    }
}
