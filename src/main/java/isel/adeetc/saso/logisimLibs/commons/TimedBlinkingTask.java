package isel.adeetc.saso.logisimLibs.commons;

import com.cburch.logisim.proj.Project;

import java.util.TimerTask;

/**
 * Each tick only repaints the project's canvas, on the timer's thread.
 */
public class TimedBlinkingTask extends TimerTask {
    // project whose canvas gets repainted on each tick
    private Project project = null;

    public TimedBlinkingTask(Project project) {
        this.project = project;
    }

    @Override
    public void run() {
        project.repaintCanvas();
    }

}
