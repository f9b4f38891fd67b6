/**
 * Holds one disk's values as public fields set once by the constructor, plus constants for format
 * codes and their display labels.
 */
public class DiskInfo {
   public int     si;
   public boolean rw;
   public boolean p2;
   public int     fmt1;
   public int	  fmt2;
   public String  pl1;
   public String  pl2;
   public int     p1size;
   public int	  p2size;
   
   public static final int ISNOT   = 0;
   public static final int ISFAT12 = 1;
   public static final int ISFAT16 = 2;
   public static final int ISFAT32 = 3;
   public static final int ISEXFAT = 4;
   /**
    * Indexed by the IS constants, so ISFAT32 (3) gives FAT32 and ISNOT (0) gives Unknown; the
    * order must stay in step with them.
    */
   public static final String PTYPES[] =
         {  "Unknown",  "FAT12",  "FAT16",  "FAT32", "EXFAT" };
   
   public DiskInfo(int si,boolean rw,boolean p2,int fm1,int fm2,
         String pl1,String pl2,int s1,int s2) {
      this.si   = si;
      this.rw   = rw;
      this.p2   = p2;
      this.fmt1 = fm1;
      this.fmt2 = fm2;
      this.pl1  = pl1;
      this.pl2  = pl2;
      this.p1size = s1;
      this.p2size = s2;
   }
}
