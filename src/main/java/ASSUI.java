/**
 * Callbacks through which the engine shows normal and debug messages.
 */
public interface ASSUI {
   
   public void displayMsg(String msg);
   public void displayDebugMsg(String msg);
   public void setDebug(boolean dbg);
   public void setDir(String mydir);
}
