/*
 * Reads text resources under /data and turns them into display strings. loadIndex splits a book's
 * "a" file on marker characters into volume, book, title and numbered entries, and sets
 * hadithCount. loadHadithRange then builds text from those header fields plus a run of tagged
 * entries from the main file, so it depends on loadIndex having run first. loadSection returns the
 * body of the one entry whose tag matches. All three share the buffers and the scan fields.
 */
import java.io.InputStream;

public final class  HadithLoader {
 int bookNumber;
 String currentTag;
 public String text;
 public String title;
 public String bookName;
 public String volumeName;
 /**
  * Filled by loadIndex from index 1 upward, because hadithCount is raised before each store, so
  * index 0 stays unused.
  */
 public String[] hadiths=new String[550];
 public int hadithCount=0;
 public StringBuffer parseBuffer=new StringBuffer();
 public StringBuffer hadithText=new StringBuffer();
 public StringBuffer tagBuffer=new StringBuffer();
 int currentChar;
 boolean inTag;
 int hadithIndex;

final void loadHadithRange(String bookNo, int startHadith, int endHadith){
 inTag=true;text="";
hadithIndex=0;hadithText.delete(0,500000);tagBuffer.delete(0,200);
 bookNumber=Integer.parseInt(bookNo);
 if(bookNumber<0 || bookNumber >93){
hadithText.append("Hadith Book number should be between 1 and 93");
text=hadithText.toString();
return; }
String fileNumber="";
 // Pads to three digits, so book 7 gives "007" and book 45 gives "045".
 if(bookNumber<10){fileNumber="00"+bookNumber;}
 else {fileNumber="0"+bookNumber;}
text=title
+"\n"+"Volume#"+volumeName
+", Book#"+bookName+", Total = "+hadithCount+" Ahadith.\n\n";
hadithText.delete(0,500000);
tagBuffer.delete(0,200);
// A missing resource gives null, so the first read throws and the catch writes the error text.
InputStream openFile= getClass().getResourceAsStream("/data/"+fileNumber+".txt");
try{
 // each entry starts with a <tag> and runs to the end of the line
 while((currentChar=openFile.read())!=-1){
// hadithIndex counts closed tags. With startHadith 3 and endHadith 5, entries 3 and 4 are copied,
// and the fifth '>' stops the loop before its body.
if(!inTag && hadithIndex >= startHadith){
hadithText.append((char)currentChar); }
// The newline was already copied just above, so a copied entry ends with a blank line.
if(currentChar==10 && !inTag){
 if(hadithIndex >= startHadith){
hadithText.append((char)currentChar);}
 inTag=true;}
if(currentChar==60 && inTag){tagBuffer.delete(0,200);}
if(inTag && currentChar!=60 && currentChar!=62){tagBuffer.append((char)currentChar);}
// The scan stays in body mode until the next newline.
if(currentChar==62 && inTag){currentTag=tagBuffer.toString();inTag=false;hadithIndex++;}
if(hadithIndex>= endHadith){break;}
}//end of while loop
openFile.close();
text=text+hadithText.toString()+"\n\n";
}catch(Exception e){hadithText.append("Unable to load Data");text=hadithText.toString();
}//end of catch
}// end of loadHadithRange method

final void loadSection(String bookNo,String tagToMatch){
text="";inTag=true;
hadithText.delete(0,500000);tagBuffer.delete(0,200);
// The bookNo is used as given, so it must already be padded, as in 007.
InputStream openFile= getClass().getResourceAsStream("/data/"+bookNo+".txt");
try{
 while((currentChar=openFile.read())!=-1){
// currentTag is only read in body mode, after a '>' has set it.
if(!inTag && currentTag.equals(tagToMatch)){
hadithText.append((char)currentChar); }
if(currentChar==10 && !inTag){
 // The matching entry ends at its first newline, so later entries are never read.
 if(currentTag.equals(tagToMatch)){break;}
  inTag=true;}
if(currentChar==60 && inTag){tagBuffer.delete(0,200);}
if(inTag && currentChar!=60 && currentChar!=62){tagBuffer.append((char)currentChar);}
if(currentChar==62 && inTag){currentTag=tagBuffer.toString();inTag=false;}
}//end of while loop
openFile.close();
text=text+hadithText.toString()+"\n\n";
}catch(Exception e){hadithText.append("Unable to load Data");text=hadithText.toString();
}//end of catch
}//end of loadSection metod//

final void loadIndex(String bookNo){
hadithCount=0;parseBuffer.delete(0,100000);
bookNumber=Integer.parseInt(bookNo);
 if(bookNumber<0||bookNumber>93){
parseBuffer.append("Hadith number should be between 1 and 93");
text= parseBuffer.toString();
return;}
String fileNumber="";
 if(bookNumber<10){fileNumber="00"+bookNumber;}
 else {fileNumber="0"+bookNumber;}
InputStream openFile= getClass().getResourceAsStream("/data/"+fileNumber+"a.txt");
try{
 // '*' ends the volume, '@' the book, '$' the title, '%' each indexed entry
 while((currentChar=openFile.read())!=-1){
if(currentChar!=42 && currentChar!=64 && currentChar!=36 && currentChar!=37){parseBuffer.append((char)currentChar);}
if(currentChar==42){volumeName=parseBuffer.toString();parseBuffer.delete(0,100000);}
if(currentChar==64){bookName=parseBuffer.toString();parseBuffer.delete(0,100);}
if(currentChar==36){title=parseBuffer.toString();parseBuffer.delete(0,100000);}
// hadithCount ends as the number of '%' markers in the file.
if(currentChar==37){hadithCount++;hadiths[hadithCount]=parseBuffer.toString();parseBuffer.delete(0,100000);}
}//end of while loop
openFile.close();
}catch(Exception e){parseBuffer.append("Unable to load Data");text=parseBuffer.toString();
}//end of catch

}//end of loadIndex method//

}//end ofclass
