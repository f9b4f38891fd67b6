/**
 * Wraps a native disk library through JNI. A static block loads it once per class: it tries the
 * name assengine first, tries asseng64 only if that fails, and keeps the error text in failmsg
 * when neither loads. Each public do, get and test method passes its arguments to the matching
 * native method and returns that result unchanged. Messages are routed to the ASSUI given at
 * construction. Callers should check isLoaded before calling any native method.
 */
public class ASSEngine {
      public static final int BADCOMMAND                =    -1;
      private static final String ASSDLL32                   =   "assengine";
      private static final String ASSDLL64                  =   "asseng64";
      ASSEngine engine                    =   null;
      ASSUI assui                         =   null;
      static    boolean loaded                 =   false;
      static    String failmsg                 =   "";
      boolean initialised                =   false;
      
      native int    NInit();
      native String NDriveList();
      native DiskInfo  NDiskInfo(int di);
      native int    NEjectCard(int si);
      native int    NSwitch(int si);
      native int    NBoot(int si,int bits);
      native int    NBootTest(int si);
      native int    NDriveTest(int si);
      native int    NPart2to1(int si);
      native int    NPart1to2(int si,int pc);
      
      static {
         try {
            System.loadLibrary(ASSDLL32);
            loaded = true;
         } catch (UnsatisfiedLinkError ex) {
         }
         // The second library name is tried only when the first load threw, and only its error
         // ends up in failmsg.
         if (!loaded) {
            try {
               System.loadLibrary(ASSDLL64);
               loaded = true;
            } catch (UnsatisfiedLinkError ex) {
               failmsg = "Failed to load either " + ASSDLL32
                     + " or " + ASSDLL64 + " libraries - " + ex;
            }
         }
      }
      
      public ASSEngine(ASSUI assui) {
         engine = this;
         this.assui = assui;
      }
      
      public int    doInit() {
         int rc = NInit();
      	// Set after NInit returns, whatever code NInit returned.
      	initialised = true;
      	return rc;
      }
      public DiskInfo   getDiskInfo(int si)       {return NDiskInfo(si);}
      public String getDriveList() {return NDriveList();}
      public int    doEject(int si) {return NEjectCard(si);}
      public int    doSwitch(int si) {return NSwitch(si);}
      public int    testBoot(int si) {return NBootTest(si);}
      public int    testDrive(int si) {return NDriveTest(si);}
      /**
       * b32 true passes 32 as bits to NBoot, false passes 16.
       */
      public int    doBoot(int si,boolean b32) {return NBoot(si,b32?32:16);}
      public int    doPart2to1(int si) {return NPart2to1(si);}
      public int    doPart1to2(int si,int pc) {return NPart1to2(si,pc);}
      
      public void   displayMsg(String msg) {assui.displayMsg(msg);}
      public void   displayDebugMsg(String msg) {assui.displayDebugMsg(msg);}
      public DiskInfo makeDI(int si, boolean rw, boolean p2, int fmt1, int fmt2, String pl1, String pl2, int p1size, int p2size) {
         return new DiskInfo(si,rw,p2,fmt1,fmt2,pl1,pl2,p1size,p2size);
      }
      public boolean isLoaded() {
         // On failure, the load error goes to the UI's debug output on every call.
         if (!loaded) {
            assui.displayDebugMsg(failmsg);
         }
         return loaded;
      }
}
