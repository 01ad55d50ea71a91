/*
 * Persists a list of Serializable items in one file through Java object serialization. write keeps
 * the stored list when every incoming item is already in it, and otherwise replaces the file with
 * the incoming list. read returns the stored list, or an empty one when the file is missing or
 * cannot be read. Both methods are synchronized on the instance.
 */
package com.oblavik.app.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BufferStore<T extends Serializable & Comparable<T>> {

    private final String filePath;
    /**
     * Starts true and is only ever set to false. After one write brings an unseen item, every
     * later write on this instance saves the incoming list.
     */
    private Boolean useStored = true;

    public BufferStore(String filePath) {
        this.filePath = filePath;
    }


    public synchronized void write(List<T> models, int max) {
        if (models == null || max <= 0)
            return;
        List<T> stored = readFile();
        for (T model : models) {
            // Membership uses equals. With stored [A, B], models [B] rewrites [A, B], while models
            // [C] saves [C].
            if (!stored.contains(model)) {
                useStored = false;
            }
        }
        writeFile(useStored ? stored : models);
    }

    public synchronized List<T> read() {
        return readFile();
    }

    private void writeFile(List<T> models) {
        try
        {
            try (FileOutputStream	fos=new FileOutputStream(filePath);
                 ObjectOutputStream oos=new ObjectOutputStream(fos)) {
                oos.writeObject(models);
            }
        }catch(FileNotFoundException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private List<T> readFile() {
    	List<T> list=new ArrayList<>();
        try
        {
        	if(new File(filePath).exists()){
        		 try (FileInputStream		fis=new FileInputStream(filePath);
                      ObjectInputStream		ois=new ObjectInputStream(fis)) {
                     list=(List<T>)ois.readObject();
                 }
        	}else{
        		return list;
    			}
        }catch(FileNotFoundException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }catch(ClassNotFoundException e){
            e.printStackTrace();
        }
    	return list;
    }
}
