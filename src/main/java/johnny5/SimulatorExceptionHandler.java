package johnny5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Locale;

import johnny5.gui.GUIFactory;

/**
 * Cleanly handles all uncaught exceptions.
 */
public class SimulatorExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static final String LOG_FILE_PARENT = "logs";
	private static final String LOG_FILE_PREFIX = "errors_";
	private static final String LOG_FILE_EXTENSION = ".txt";
	
	private final File logFile;
	
	/**
	 * Prepares the exception handler by building a logging file based on the time
	 * the application was opened
	 */
	public SimulatorExceptionHandler() {
		final Calendar time = Calendar.getInstance();
		// HOUR runs 0 to 11, so the AM/PM marker is appended. Fields are not zero-padded, so
		// 3:07:09 PM ends in "3-7-9PM".
		final String timeString = new StringBuilder()
				.append(time.get(Calendar.YEAR))
				.append(time.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()))
				.append("_").append(time.get(Calendar.DAY_OF_MONTH))
				.append("_").append(time.get(Calendar.HOUR))
				.append("-").append(time.get(Calendar.MINUTE))
				.append("-").append(time.get(Calendar.SECOND))
				.append(time.getDisplayName(Calendar.AM_PM, Calendar.SHORT, Locale.getDefault()))
				.toString();
		// The path is relative to the working directory, giving logs/errors_<time>.txt.
		this.logFile = new File(LOG_FILE_PARENT, LOG_FILE_PREFIX + timeString + LOG_FILE_EXTENSION);
	}

	/**
	 * Logs the exception thrown to the uncaught exception logs file, and tells
	 * the user an error has occurred before shutting down the program.
	 * 
	 * @param dyingThread
	 *            The thread that threw the exception.
	 * @param problem
	 *            The exception that was thrown.
	 */
	@Override
	public void uncaughtException(Thread dyingThread, Throwable problem) {
		try {
			try {
				GUIFactory.showExceptionDialog();
			} finally {
				// Logged also when the dialog can't be shown, as when building the GUI failed.
				log(problem);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even if the dialog or logging throws, so any uncaught exception ends the
			// program with status 0.
			System.exit(0);
		}
	}

	/**
	 * Logs the exception to disk.
	 * @param problem The exception to log.
	 * @throws IOException If something goes wrong.
	 */
	private void log(Throwable problem) throws IOException {
		final File parentFile = logFile.getParentFile();
		// The whole logs folder is removed first, so only the latest error file remains.
		if(parentFile.exists())
			deleteFileRecursively(parentFile);
		parentFile.mkdirs();
		
		if(!logFile.exists())
			logFile.createNewFile();
		final PrintStream out = new PrintStream(new FileOutputStream(logFile));
		
		problem.printStackTrace(out);
		out.close();
	}
	
	/**
	 * Deletes a file recursively
	 * @param toDelete The file to delete
	 */
	private void deleteFileRecursively(File toDelete) {
		// Children are deleted before their directory, because a directory must be empty to be
		// deleted.
		if(toDelete.isDirectory())
			for(File child : toDelete.listFiles())
				deleteFileRecursively(child);
		toDelete.delete();
	}
}
