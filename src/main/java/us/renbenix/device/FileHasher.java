/*
 * Fingerprints a file as URL-safe Base64 of one marker byte followed by a SHA-1 digest. A file up
 * to 4 MiB is hashed whole under marker 0x16. A larger file is read in 4 MiB blocks: each block is
 * hashed, the digests are concatenated, and that concatenation is hashed again under marker 0x96.
 * A missing or unreadable path prints an error and returns an empty string.
 */
package us.renbenix.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHasher
{
    /**
     * 4 MiB is 4,194,304 bytes. This value decides both the marker and the block split, so
     * changing it changes the hash of large files.
     */
    private static final int CHUNK_SIZE = 1024 * 1024 * 4;

    /**
     * 计算给定文件的  FileHash
     *
     * @param filePath 待计算 FileHash 的文件路径
     * @return 给定文件的 FileHash
     */
    public static String computeFileHash(String filePath) throws IOException, NoSuchAlgorithmException
    {
        String hash = "";
        File file = new File(filePath);
        if (file.exists() == false || file.isFile() == false || file.canRead() == false) {
            System.err.println("Error: File not found or not readable");
        }
        else {
            long fileLength = file.length();

            FileInputStream inputStream = new FileInputStream(file);
            byte[] fileHashBytes;

            if(fileLength <= CHUNK_SIZE) 
			{
                //build input data byte array
                byte[] buffer = new byte[(int)fileLength] ;
                inputStream.read(buffer, 0, (int)fileLength);
                //calculate sha1
                byte[] sha1Bytes = sha1(buffer) ;
                int sha1Len = sha1Bytes.length ;
                //build 21-length byte array
                fileHashBytes = new byte[sha1Len+1] ;
                System.arraycopy(sha1Bytes, 0, fileHashBytes, 1, sha1Len) ;
                //set the first byte to 0x16
                fileHashBytes[0] = 0x16;//22

                hash = base64UrlEncode(fileHashBytes);
            }
            else 
			{
                // Ceiling division: a 9 MiB file gives two full blocks plus one partial block,
                // three in all.
                int blockCount = (int)(fileLength / CHUNK_SIZE);
                if(fileLength % CHUNK_SIZE != 0) 
				{
                    // 统计有多少个文件块
                    blockCount = blockCount + 1 ;
                }
                
                byte[] sha1Buffer = new byte[0];

                for(int i=0;i<blockCount;i++) 
				{
                    byte[] buffer = new byte[CHUNK_SIZE];
                    //一块一块的从文件中读取数据
                    int len = inputStream.read(buffer, 0, CHUNK_SIZE);
                    // Copying into realbuf trims the shorter last block, so its SHA-1 covers only
                    // the bytes actually read.
                    byte[] realbuf = new byte[len];
                    System.arraycopy(buffer, 0, realbuf, 0, len);
                    byte[] sha1Bytes = sha1(realbuf) ;
                    //记录分块sha1拼接后的结果
                    byte[] tmpbuf = new byte[sha1Buffer.length+sha1Bytes.length] ;
                    //copy sha1Buffer to tmpbuf
                    System.arraycopy(sha1Buffer, 0, tmpbuf, 0, sha1Buffer.length) ;
                    //copy sha1Bytes to tmpbuf
                    System.arraycopy(sha1Bytes, 0, tmpbuf, sha1Buffer.length, sha1Bytes.length) ;

                    sha1Buffer = tmpbuf; //字节数组扩容
                }
                //sha1Buffer为所有的sha1拼接后结果,再计算sha1
                byte[] sha1Bytes = sha1(sha1Buffer) ;	

                int sha1Len = sha1Bytes.length ;
                //build 21-length byte array
                fileHashBytes = new byte[sha1Len + 1] ;
                System.arraycopy(sha1Bytes, 0, fileHashBytes, 1, sha1Len) ;
                //set the first byte to 0x96
                fileHashBytes[0] = (byte) 0x96; //-106

                hash = base64UrlEncode(fileHashBytes);
            }
            inputStream.close();
        }
        return hash;
    }

    private static byte[] sha1(byte[] buf) throws NoSuchAlgorithmException {
        // Each call gets a fresh MessageDigest, so calls share no digest state.
        MessageDigest messageDigest = MessageDigest.getInstance("sha1");
        return messageDigest.digest(buf);
    }

    private static String base64UrlEncode(byte[] buf) 
	{
        byte[] data = android.util.Base64.encode(buf, android.util.Base64.NO_WRAP);
        // Swapping + and / for - and _ gives the URL-safe Base64 alphabet; any = padding stays as
        // it is.
        return new String(data).replace('+', '-').replace('/', '_') ;
    }
}
