/*
 * Packs a file or directory tree into a zip archive and unpacks archives back to disk, with
 * optional password encryption of each file entry. The zip overloads lead to the recursive stream
 * method, which walks directories depth-first and writes each file either raw or as an 8-byte
 * random salt followed by PBE ciphertext. The password-taking unzip overloads lead to the stream
 * method, which reads that salt back from the start of each entry and decrypts the rest. Every
 * extracted path goes through entryFile, which rejects entry names that resolve outside the target
 * directory, and the two-argument unzip also re-decodes entry names as gb2312.
 */
package com.bi.mobile.offline;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class ZipUtils{
	/**
	 * Names both the key factory and the cipher; zip and unzip must agree on it and on the
	 * iteration count of 100, or decryption fails.
	 */
	private static final String ALGORITHM = "PBEWithMD5AndDES";  
	private static int BUFFER = 4096;

	/** 
	 * 解压Zip（文件名按gb2312转换，不解密）
	 * @param sourcePath 源文件 
	 * @param targetPath  目标目录
	 */  
	public static boolean unzip(String sourcePath,String targetPath) throws Exception{  
		if(!targetPath.endsWith("/")){
			targetPath = targetPath + "/";
		}
		BufferedOutputStream out = null;
		ZipInputStream zin = null;
		try{
			zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(sourcePath)));
			ZipEntry entry;  
			while((entry = zin.getNextEntry()) != null){  
				String name = entry.getName();
				try{
					// Re-reads the name's bytes as gb2312; if that throws, the exception is
					// swallowed and the original name is kept.
					name = new String(name.getBytes("ISO_8859_1"), "gb2312");
				}catch(Exception e){
				}
				File file = entryFile(targetPath, name);
				// Directory entries are skipped; their folders are created instead by mkdirs when
				// the files inside them are written.
				if(name.endsWith("/") || file.isDirectory()){
					continue;
				}
				File parent = new File(file.getParent());
				if(!parent.exists()){
					parent.mkdirs();
				}
				byte[] buff = new byte[BUFFER];
				FileOutputStream fos = new FileOutputStream(file);
				out = new BufferedOutputStream(fos, BUFFER);
				int len;
				while((len = zin.read(buff, 0, BUFFER)) != -1){
					out.write(buff, 0, len);
				}
				out.flush();
				fos.close();
			}
		}finally{
			if(out != null){
				try{
					out.close();
				}catch(IOException e){
				}
			}
			if(zin != null){
				try{
					zin.close();
				}catch(IOException e){
				}
			}
		}
		// Returns true whenever no exception escaped, so failures appear as exceptions rather than
		// false.
		return true;
	}

	/**
	 * 压缩Zip 
	 * @param sourcePath   源文件 
	 * @param targetPath 目标文件 
	 */  
	public static void zip(String sourcePath,String targetPath,String password) throws Exception{  
		zip(new File(sourcePath),targetPath,password);
	}
	
	public static void zip(String sourcePath,String targetPath) throws Exception{  
		zip(new File(sourcePath),targetPath,null);
	}
	
	public static void zip(File source,String targetPath,String password) throws Exception{  
		ZipOutputStream zipOut = null;  
		try{
			zipOut = new ZipOutputStream(new FileOutputStream(targetPath)); 
			// Starts recursion with an empty name so that the children of a source directory are
			// stored at the archive root.
			zip(zipOut,source,"",password);
		}finally{
			try {  
				zipOut.close();  
			} catch (Exception e) {  
				e.printStackTrace();
			}  
		}
	}

	/** 
	 * 压缩Zip 
	 * @param zout   压缩流
	 * @param source  源文件或文件夹 
	 */  
	public static void zip(ZipOutputStream zout,File source,String name) throws Exception{  
		zip(zout, source ,name ,null);
	}

	/** 
	 * 压缩Zip 
	 * @param zout   压缩流
	 * @param source  源文件或文件夹 
	 */  
	public static void zip(ZipOutputStream zout,File source,String name,String password) throws Exception{  
		if(source.isDirectory()){//文件夹
			File[] files = source.listFiles();  
			zout.putNextEntry(new ZipEntry(name+"/"));  
			// For example, a subdirectory reached as "sub" gets the entry "sub/", and its file
			// "x.txt" is then stored as "sub/x.txt".
			name = name.length() == 0? "" : name + "/";  
			for(int i = 0; i < files.length ; i++){  
				zip(zout , files[i],name+files[i].getName(),password);  
			}  
		}else{//文件
			zout.putNextEntry(new ZipEntry(name));
			FileInputStream in = null;  
			try{
				in = new FileInputStream(source); 
				if(password != null && !password.trim().equals("")){
					PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray());  
					SecretKey key = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(keySpec);  
					// 盐  
					byte[] salt = new byte[8];  
					Random random = new Random();  
					random.nextBytes(salt);  
					PBEParameterSpec paramSpec  =   new PBEParameterSpec(salt, 100);  
					Cipher encryptCipher = Cipher.getInstance(ALGORITHM);  
					encryptCipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);  
					// 写入盐数据  
					zout.write(salt);
					byte[] bs = new byte[64];  
					for (int n; (n = in.read(bs)) != -1;) {  
						// update can return null while the input has not yet filled a cipher
						// block, so only non-null output is written; doFinal then pads and emits
						// the last block.
						byte[] enc  =   encryptCipher.update(bs, 0, n);  
						if(enc != null){
							zout.write(enc);  
						}
					}  
					byte[] enc  =   encryptCipher.doFinal();  
					if(enc != null){
						zout.write(enc);  
					}  
				}else{
					byte[] buff = new byte[BUFFER];   
					int len;  
					while((len = in.read(buff, 0, buff.length)) != -1){  
						zout.write(buff, 0, len);  
					}  
				}
				zout.flush();  
			}catch(Exception ex){
				throw ex;
			}finally{
				if(in != null){  
					try {  
						in.close();  
					} catch (Exception e) {  
					}  
				}  
			}
		}
	} 

	/** 
	 * 解压Zip  
	 * @param sourcePath 源文件 
	 * @param targetPath  目标目录
	 */  
	public static void unzip(String sourcePath,String targetPath,String password) throws Exception{  
		unzip(new File(sourcePath),targetPath,password);
	}

	/** 
	 * 解压Zip  
	 * @param source 源文件 
	 * @param targetPath  目标目录
	 */  
	public static void unzip(File source,String targetPath,String password) throws Exception{  
		ZipInputStream zin = null;  
		try{
			zin = new ZipInputStream(new FileInputStream(source));
			unzip(zin,targetPath,password);
		}finally{
			if(zin != null){
				try{
					zin.close();  
				}catch(Exception e){ 
				}
			}
		}
	}

	/** 
	 * 解压Zip  
	 * @param zin 源文件 
	 * @param targetPath  目标目录
	 */  
	public static void unzip(ZipInputStream zin,String targetPath,String password) throws Exception{  
		FileOutputStream out = null;  
		try{
			ZipEntry entry;  
			while((entry = zin.getNextEntry()) != null){  
				if(!entry.isDirectory()){
					// entryFile throws IOException for names that escape targetPath, which the
					// catch below wraps as a read failure.
					File file = entryFile(targetPath + File.separator, entry.getName());  
					file.getParentFile().mkdirs();
					file.createNewFile();
					out = new FileOutputStream(file);
					if(password != null && !password.trim().equals("")){
						PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray());  
						SecretKey key = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(keySpec);  
						// 读取盐  
						byte[] salt = new byte[8];  
						// Consumes the 8 salt bytes that zip wrote before the ciphertext of this
						// entry.
						zin.read(salt);  
						PBEParameterSpec paramSpec = new PBEParameterSpec(salt, 100);  
						Cipher decryptCipher = Cipher.getInstance(ALGORITHM);  
						decryptCipher.init(Cipher.DECRYPT_MODE, key, paramSpec);  
						byte[] bs = new byte[64];  
						// read returns -1 at the end of the current entry, so this loop decrypts
						// one entry's ciphertext only.
						for (int n; (n = zin.read(bs)) != -1;) {  
							byte[] dec = decryptCipher.update(bs, 0, n);
							if(dec != null){
								out.write(dec);  
							}
						}  
						// doFinal removes the padding; a wrong key typically fails here with a
						// padding error, which reaches the generic catch below.
						byte[] dec = decryptCipher.doFinal();
						if(dec != null){
							out.write(dec);  
						}
						out.flush();   
					}else{
						int b;  
						while((b = zin.read()) != -1)
							out.write(b);
						out.flush();  
					}
					out.close();
				}else{
					String dirstr = entry.getName();  
					// Drops the trailing slash, e.g. "a/b/" becomes "a/b"; mkdir creates only that
					// last level.
					dirstr = dirstr.substring(0,dirstr.length()-1);  
					File dir = entryFile(targetPath + File.separator, dirstr);  
					dir.mkdir();
				}
			}  
		}catch (IOException e) {  
			throw new Exception("解压读取文件失败:"+e.getMessage());  
		}catch(Exception e) {  
			// Any exception that is not an IOException, including cipher and key errors, is
			// reported with the wrong-password message.
			throw new Exception("解压文件密码不正确:"+e.getMessage());  
		}finally{
			if(out != null){
				try{
					out.close();
				}catch(Exception e){
				}
			}
		}
	} 

	private static File entryFile(String base, String name) throws IOException{
		// Canonical paths resolve "..", "." and links, so the comparison works on the real
		// locations.
		String dirPath = new File(base).getCanonicalPath();
		File file = new File(base + name);
		String filePath = file.getCanonicalPath();
		String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
		// With base "/out/", the name "../x" resolves to "/x", which fails the prefix "/out/" and
		// is rejected. Adding the separator keeps "/outside" from passing as inside "/out".
		if(!filePath.equals(dirPath) && !filePath.startsWith(prefix)){
			throw new IOException("Entry is outside of the target dir: " + name);
		}
		return file;
	}

	/**
	 * 命令行入口：类型(zip/unzip) 源路径 目标路径 [密码]
	 * @param args
	 */
	public static void main(String[] args) {
		// Fewer than three arguments makes the command do nothing.
		if(args == null || args.length<3){ 
		}else{
			String type = args[0];
			String source = args[1];
			String target = args[2];
			// Without a fourth argument a built-in default password is used, so command-line runs
			// encrypt or decrypt unless a blank password is passed.
			String password = "changeme";
			if(args.length > 3){
				password = args[3];
			}
			try {
				if("zip".equals(type)){
					ZipUtils.zip(source, target, password);
				}else{
					// Any type other than "zip" is treated as unzip.
					ZipUtils.unzip(source, target, password);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
	}  
}
