package isel.adeetc.saso.logisimLibs.commons;

import com.cburch.logisim.proj.Project;

import java.util.TimerTask;

public class TimedBlinkingTask extends TimerTask {
    // project whose canvas gets repainted on each tick
    private Project inst = null;

    public TimedBlinkingTask(Project inst) {
        this.inst = inst;
    }

    @Override
    public void run() {
        inst.repaintCanvas();
    }

}
