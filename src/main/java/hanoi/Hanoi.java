package hanoi;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.awt.image.BufferStrategy;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Animated Towers of Hanoi.
 *
 * Each disk keeps the pole it is on (1, 2 or 3) and its position on that
 * pole (bottom = 0, counting upwards). The recursive solution is drawn on
 * the left, with the line currently being executed highlighted.
 */
public class Hanoi extends JFrame implements ActionListener, Runnable {

    int hSize = 1200; // width of window
    int vSize = 500; // height of window

    ArrayList<String> code = new ArrayList<>();
    
    boolean hanoiNotCalled = true;
    
    
    private Canvas drawingCanvas = null;
    BufferStrategy canvasBufferStrategy = null;

    Thread theThread;
    int theTimeDelay = 100; //ms

    JPanel controls = null;

    JButton startButton = null;
    JButton stopButton = null;

    JLabel numDisksLabel = null;
    JLabel timeDelaysLabel = null;

    JTextField timeDelayTxt = null;
    JTextField numDisksTxt = null;

    JButton animateButton = null;
    JButton stepButton = null;

    boolean animate = true;
    /**
     * step is always the opposite of animate.
     */
    boolean step = !animate;
    /**
     * Set by Stop: the worker suspends itself once the frame it is drawing is shown.
     */
    boolean stopped = false;

    ArrayList<Disk> disks = new ArrayList<>();

    int numDisks = 3;
    int moves = 0;
    
    int currentlyHighLighted = 0;
    
    Stack<Disk> pole1 = null; // left
    Stack<Disk> pole2 = null; // middle
    Stack<Disk> pole3 = null; // right
    Font font = null;
    

    public static void main(String args[]) {
        // construct the instance of itself
        new Hanoi();
    }

    // builds the window, the controls and the code listing
    public Hanoi() {

        // use JFrame stuff to do Title, dimension setting
        this.setTitle("HANOI by Jane Example");
        this.setSize(hSize, vSize);
        // exit the application when the window is closed
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        this.setResizable(false);

        this.setLocationRelativeTo(null);

        this.setLayout(new BorderLayout());

        drawingCanvas = new Canvas();

        this.add(drawingCanvas, BorderLayout.CENTER);

        controls = new JPanel();

        controls.setLayout(new GridLayout(1, 8)); // grid 8 controls across

        this.add(controls, BorderLayout.SOUTH);

        // make the control buttons

        startButton = new JButton("Start");
        startButton.addActionListener(this);

        stopButton = new JButton("Stop");
        stopButton.addActionListener(this);

        animateButton = new JButton("Animate");
        animateButton.addActionListener(this);

        stepButton = new JButton("Step");
        stepButton.addActionListener(this);

        numDisksLabel = new JLabel("Number Of Disks (Max 6) ", JLabel.RIGHT);

        timeDelaysLabel = new JLabel("Time Delay Seconds ", JLabel.RIGHT);

        timeDelayTxt = new JTextField("0.1");
        String timeTxt = timeDelayTxt.getText();
        // The text is in seconds: "0.1" becomes 100 ms. Text that is not a number throws
        // NumberFormatException.
        theTimeDelay = (int) (Double.valueOf(timeTxt) * 1000);
        timeDelayTxt.setFont(font);
        timeDelayTxt.setHorizontalAlignment(SwingConstants.CENTER);

        numDisksTxt = new JTextField("3");
        numDisksTxt.setFont(font);
        numDisksTxt.setHorizontalAlignment(SwingConstants.CENTER);

        // place controls on the control panel
        controls.add(startButton);
        controls.add(stopButton);

        controls.add(animateButton);
        controls.add(stepButton);

        controls.add(numDisksLabel);
        controls.add(numDisksTxt);

        controls.add(timeDelaysLabel);
        controls.add(timeDelayTxt);

        // show the world 
        this.setVisible(true);

        // The canvas must already be displayable, which is why this comes after setVisible(true).
        drawingCanvas.createBufferStrategy(2);
        canvasBufferStrategy = drawingCanvas.getBufferStrategy();
        
        code.add("public void hanoi(int num, int src, int tmp, int dest) {");
        code.add(" ");
        code.add("    if (num == 0)return;// done");
        code.add(" ");
        code.add("    // move the stack on top of the big disk to tmp");
        code.add("    hanoi(num - 1, src, dest, tmp);");
        code.add(" ");
        code.add("    // moving disk from src to tmp");
        code.add("    move(src,tmp)");
        code.add(" ");
        code.add("    // move the stack that was on top of the big disk");
        code.add("    // back from the temp to the target");
        code.add("    hanoi(num - 1, dest, tmp, src);");
        code.add("}");

    }

    public void doDisks() {
        String timeTxt = timeDelayTxt.getText();
        theTimeDelay = (int) (Double.valueOf(timeTxt) * 1000);

        pole1 = new Stack<>();
        pole2 = new Stack<>();
        pole3 = new Stack<>();
        
        disks.clear();

        // Text that is not an integer throws NumberFormatException. Values above 6 are clamped,
        // and the text field is rewritten to match.
        numDisks = Integer.valueOf(numDisksTxt.getText());

        if (numDisks > 6) {
            numDisks = 6;
            numDisksTxt.setText("6");
        }

        Disk disk = null;

        for (int i = 0; i < numDisks; i++) {
            // disk widths grow with the index: 25, 50, 75, ...
            disk = new Disk(numDisks - i - 1, 1, i + 1, (i + 1) * 25, 25);
            disks.add(disk);
        }
        Stack<Disk> stack = new Stack<>();
        // reverse the order so the widest disk ends up at the bottom
        for (int i = 0; i < numDisks; i++) {
            stack.push(disks.get(i));
        }
        disks.clear();
        for (int i = 0; i < numDisks; i++) {
            disk = stack.pop();
            // This overwrites the i + 1 given to the constructor. After the reversal, position 0
            // is the widest disk at the bottom of pole 1.
            disk.polePosition = i;
            disks.add(disk);
            pole1.add(disk);
        }
        
    }

    public void startThread() {
        theThread = new Thread(this);
        theThread.start();
    }

    /**
     * Recursively moves num disks from src to tmp using dest as the spare
     * pole, highlighting the matching line of the code listing as it goes.
     */
    public void hanoi(int num, int src, int tmp, int dest,Graphics2D g2d) {
        // These values index the code listing: 0 is the signature, 2 the num == 0 test, 5 the
        // first recursive call, 8 the move line and 12 the second recursive call. Reordering the
        // code.add lines means changing these numbers too.
        currentlyHighLighted = 0;
        updateOutput(g2d);
        if (num == 0) {
            return;
        }
            currentlyHighLighted = 2;
        updateOutput(g2d);
        currentlyHighLighted = 5;
        updateOutput(g2d);    
        hanoi(num - 1, src, dest, tmp,g2d);
        moves++;
        moveSrcDisk(src, tmp);
        currentlyHighLighted = 8;
        updateOutput(g2d);    
        // In step mode the worker thread suspends itself after each move. The Step, Animate and
        // Start/Resume buttons call resume() to let it continue.
        if (step) {
            theThread.suspend();
        }          
        currentlyHighLighted = 12;
        updateOutput(g2d);
        hanoi(num - 1, dest, tmp, src,g2d);
    }

    public void moveSrcDisk(int src, int tmp) {
        Disk disk = null;
        switch (src) {
            case 1:
                // src and tmp must be 1, 2 or 3, and the source pole must not be empty.
                disk = pole1.pop();
                break;
            case 2:
                disk = pole2.pop();
                break;
            case 3:
                disk = pole3.pop();
                break;
            default:
        }
        disk.pole = tmp;
        switch (tmp) {
            case 1:
                // The size before the push becomes the new top position.
                disk.polePosition = pole1.size();
                pole1.push(disk);
                break;
            case 2:
                disk.polePosition = pole2.size();
                pole2.push(disk);
                break;
            case 3:
                disk.polePosition = pole3.size();
                pole3.push(disk);
                break;
            default:
        }
        // disk.num is the disk's index in disks. With 3 disks, doDisks creates nums 2, 1, 0 with
        // widths 25, 50, 75, then reverses them, so index 0 holds num 0 at width 75. This set
        // therefore writes the disk back into its own slot.
        disks.set(disk.num, disk);
    }

    public void updateOutput(Graphics2D g2d) {
 
        // With a width of 1200, space is 150 and split is 600, so the poles stand at x = 750, 900
        // and 1050.
        int space = hSize / 8;
        int split = hSize / 2;
        
        int pole1xPos = split + space;
        int pole2xPos = split + 2*space;
        int pole3xPos = split + 3*space;
       
        // Each frame draws with a new Graphics from the buffer strategy, which is disposed before
        // show(). The g2d that is passed in is replaced here.
        g2d =  (Graphics2D)canvasBufferStrategy.getDrawGraphics();

        g2d.setColor(new Color(230, 230, 230));
        g2d.fillRect(0, 0, hSize, vSize);
        g2d.setStroke(new BasicStroke(3)); // thickness of lines 

        // be sure the screen is cleared
        g2d.setColor(new Color(230, 230, 230));
        g2d.fillRect(0, 0, hSize, vSize);

        g2d.setColor(Color.RED); // line between code listing and poles
        g2d.drawLine(split, 0, split, vSize);    
        
        g2d.setColor(Color.black);
        // The poles run from y = 800, below the 500 px window, up to y = 250.
        g2d.drawLine(pole1xPos, 800, pole1xPos, vSize / 2);
        g2d.drawLine(pole2xPos, 800, pole2xPos, vSize / 2);
        g2d.drawLine(pole3xPos, 800, pole3xPos, vSize / 2);
        
        int placeOnPole = 1;
        for (int i = 0; i < numDisks; i++) {
            Disk disk = disks.get(i);
            if (disk.pole == 1) {
                placeOnPole = pole1xPos;
            } else if (disk.pole == 2) {
                placeOnPole = pole2xPos;
            } else if (disk.pole == 3) {
                placeOnPole = pole3xPos;
            }
            g2d.setColor(Color.ORANGE);
            int whereOnPole = disk.polePosition;
            // The bottom disk's top edge is at y = 500 - 100 = 400, and each position up is 25 px
            // higher, matching the disk height. For example, position 2 draws at y = 350.
            g2d.fillRect(placeOnPole - disk.xSize / 2, vSize - 100 - whereOnPole * 25, disk.xSize, disk.ySize);
            g2d.setColor(Color.black);
            g2d.drawRect(placeOnPole - disk.xSize / 2, vSize - 100 - whereOnPole * 25, disk.xSize, disk.ySize);
        }
 
        //write the code
        font = new Font("Arial", Font.BOLD, 22);
        g2d.setFont(font);
        g2d.setColor(Color.black);
        for (int i = 0;i<code.size();i++){
            String line1 = code.get(i);
            if (i == currentlyHighLighted){
                AttributedString as1 = new AttributedString(line1);
                as1.addAttribute(TextAttribute.BACKGROUND, Color.YELLOW,0, line1.length());
                as1.addAttribute(TextAttribute.FONT, g2d.getFont());
                // Line i has its baseline at (i + 1) * 30, so the 14 listing lines end at y = 420.
                g2d.drawString(as1.getIterator(), 10, (i + 1) * 30);
            }else{
                g2d.drawString(line1, 10, (i + 1) * 30);
            }         
        }
    
        g2d.dispose();
        canvasBufferStrategy.show();     
        try {
            // Every frame, including each highlight change, lasts theTimeDelay milliseconds, so
            // the animation speed comes from this sleep.
            Thread.sleep(theTimeDelay);
        } catch (InterruptedException ex) {
        }
        // Stop pauses here, between frames, where the worker holds no drawing lock.
        if (stopped) {
            theThread.suspend();
        }
        
    }

    boolean hanoiNotDone = false;
    
    @Override
    public void run() {
        Graphics2D g2d = null;
        // keep looping this thread forever
        while (true) {
            // This runs the solve only once per Start. Afterwards the loop keeps redrawing the
            // final state.
            if (hanoiNotCalled){
                // The stack is built here on the worker, which alone reads disks while it draws.
                doDisks();
                // Start/Resume reads this flag to decide between continuing a suspended solve and
                // restarting.
                hanoiNotDone = true;
                // This moves the whole stack from pole 1 to pole 3, with pole 2 as the spare. For
                // n disks it makes 2^n - 1 moves, so 3 disks take 7.
                hanoi(numDisks, 1, 3, 2,g2d);
                hanoiNotDone = false;
                hanoiNotCalled = false;
            }
            updateOutput(g2d);
        }

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String menuChoice = e.getActionCommand();
        // Every button but Stop lets a stopped worker go on.
        stopped = false;

        if (menuChoice.equals("Animate")) {
            animate = true;
            step = !animate;
            if (theThread != null) {
                theThread.resume();
            }
        } else if (menuChoice.equals("Step")) {
            step = true;
            animate = !step;
            if (theThread != null) {
                theThread.resume();
            }
        } else if (menuChoice.equals("Start") || menuChoice.equals("Resume")) {
            // Only the first press creates the thread. Later presses resume it.
            if (!Started) {
                Started = true;
                startButton.setText("Resume");
                startThread();
            } else {
                if (hanoiNotDone) {
                    theThread.resume();
                } else {
                    // The worker rebuilds the poles from both fields when it sees
                    // hanoiNotCalled, then solves the fresh stack.
                    hanoiNotCalled = true;
                    theThread.resume();
                }
            }

        } else if (menuChoice.equals("Stop")) {
            if (theThread != null) {
                stopped = true;
            }
        }

    }
    boolean Started = false;

    public class Disk {

        // index of the disk in the disk list
        // pole the disk is on (1, 2 or 3)
        // position on the pole, bottom = 0
        // width and height of the disk
        int num;
        int pole;
        int polePosition;
        int xSize;
        int ySize;

        public Disk(int n, int p, int pp, int x, int y) {
            num = n;
            pole = p;
            polePosition = pp;
            xSize = x;
            ySize = y;
        }

        @Override
        public String toString() {
            return "\nindex in ArrayList " + num
                    + "\nwhich pole " + pole
                    + " where on pole " + polePosition
                    + "\nHorizontal Size " + xSize
                    + " Vertical Size " + ySize
                    + "\n";
        }
    }
}
