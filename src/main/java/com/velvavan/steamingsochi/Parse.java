/*
 * Writes and reads little-endian values in caller-supplied byte arrays, low byte first. Every Set
 * method returns the bytes it wrote, so callers add it to their offset. Strings are a two-byte
 * length followed by the bytes from getBytes. No method checks bounds; the array must have room
 * from the given offset.
 */
package com.velvavan.steamingsochi;

public class Parse {
	
	private static Parse m_Instance = new Parse();
	
	public static Parse GetInstance() {
		return m_Instance;
	}
	
	public int SetChar(byte cCh, byte[] data, int len) {
		
		data[len] = cCh;
		
		return 1;
	}
	
	public byte GetChar(byte[] data, int len) 
    { 
		return (byte)(data[len] &0xff);
    } 
	
	public int SetInteger(int val, byte[] data, int idx) 
    { 
       // For 0x12345678 the bytes are 78 56 34 12; casting to byte keeps only the low eight bits
       // of each shift.
       data[idx + 0]=(byte)val; 
       data[idx + 1]=(byte)(val>>8); 
       data[idx + 2]=(byte)(val>>16); 
       data[idx + 3]=(byte)(val>>24); 
       return 4; 
    } 
    public int GetInteger(byte[] data, int idx) 
    { 
    	int buff[] = new int[4];
    	
    	for(int i =0;i<4;i++)
   	       buff[i]= data[idx+i] & 0xff;
    	return (buff[0] | (buff[1]<<8) | (buff[2]<<16) | (buff[3]<<24));
    } 
    
    public int SetLong(long val, byte[] data, int idx) 
    { 
       data[idx + 0]=(byte)val; 
       data[idx + 1]=(byte)(val>>8); 
       data[idx + 2]=(byte)(val>>16); 
       data[idx + 3]=(byte)(val>>24); 
       data[idx + 4]=(byte)(val>>32); 
       data[idx + 5]=(byte)(val>>40); 
       data[idx + 6]=(byte)(val>>48); 
       data[idx + 7]=(byte)(val>>56); 
       return 8; 
    } 
    
    public long GetLong(byte[] data, int idx) 
    { 
    	// The buffer is long because an int shift of 32 or more wraps around, which would break
    	// the upper four bytes.
    	long buff[] = new long[8];
    	
    	for(int i =0;i<8;i++)
   	       buff[i]= data[idx+i] & 0xff;
    	
    	return buff[0] | (buff[1]<<8) | (buff[2]<<16) | (buff[3]<<24) |
    			(buff[4]<<32) | (buff[5]<<40) | (buff[6]<<48) | (buff[7]<<56);
    } 

    public short GetShort(byte[] data, int idx) 
    { 
       int buff[] = new int[2]; 
       for(int i =0;i<2;i++) 
    	       buff[i]=data[idx+i] & 0xff; 
       // The cast back to short restores the sign: bytes FF FF give 0xFFFF, which reads as -1.
       return (short)(buff[0] | (buff[1]<<8));
    } 
    public int SetShort(short ni, byte[] data, int len) 
    { 
       data[len]=(byte)ni; 
       data[len+1]=(byte)(ni>>8); 
       return 2; 
    } 
    
    public String GetString(byte[] data, int idx) 
    { 
    	// The text cannot go past this 2048-byte buffer; a longer stored length throws
    	// ArrayIndexOutOfBoundsException.
    	byte szStr[] = new byte[2048];
    	int ii;
        int len = GetShort(data, idx); 
       
        int istart = idx+2; 
       
        for(ii =0;ii<len;ii++ ) 
        { 
        	szStr[ii]=data[istart]; 
        	istart++; 
        } 
        return new String(szStr, 0, len);
    } 
    
    public int SetString(String szString, byte[] data, int idx) 
    { 
       byte szTemp[] = szString.getBytes();
       int ilen = idx; 
       int ni =0; 
       
       // The prefix counts bytes, not characters, so a multi-byte character adds more than one to
       // it.
       ni = szTemp.length; 
       data[ilen]=(byte)ni; 
       data[ilen+1]=(byte)(ni>>8); 
       ilen+=2; 
       
       for(int ii =0;ii<szTemp.length;ii++) 
       { 
    	   data[ilen]=szTemp[ii]; 
    	   ilen++; 
       } 
       return szTemp.length+2; 
    } 
}
