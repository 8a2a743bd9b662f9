package quavizo;

import java.awt.EventQueue;

import quavizo.controller.MainWindowController;

/**
 * Starts the dbpedia-Extraktor: one job controller for all searches and the main window.
 */
public class Main {

    public static void main(String[] args) {
        // The job controller is created on the main thread before the window. The window itself is
        // then built on the event dispatch thread.
        final JobController jobController = new JobController();
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new MainWindowController(jobController).showView();
            }
        });
    }
}
