/*
 * Manages the master drawing image records and shows them with readable names. The service joins
 * the image table to department dictionary lookups through BaseService and keeps picture files on
 * disk under the configured file root. Tree builders turn dictionary entries into flat DJTree
 * nodes, one per examine type. Paged queries add display names to each row after the database page
 * is fetched. Two read paths write the stored picture bytes to a cached jpg the first time they
 * are read, so later reads can point at the file. Deleting an image also removes its marks through
 * the mark mapper.
 */
package com.elrenia.service.systemmanagement.othersetting.impl;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.othersetting.MasterdrawManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.mapper.systemmanagement.othersetting.MasterdrawManagerMapper;
import com.elrenia.mapper.systemmanagement.othersetting.MasterdrawMarkMapper;
import com.elrenia.service.systemmanagement.othersetting.MasterdrawManagerService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("all")
public class MasterdrawManagerServiceImpl implements MasterdrawManagerService {

    @Resource
    private MasterdrawManagerMapper masterdrawManagerMapper;

    @Resource
    private MasterdrawMarkMapper masterdrawMarkMapper;

    @Resource
    private BaseService baseService;

    /**
     * Root directory under which the Masterdraw cache folder and the per-examination upload
     * folders are resolved.
     */
    @Autowired
    private FileProperties fileProperties;

    /**
     * Builds one top-level node per dictionary entry of the given type. Every node gets tree ID 0
     * and parent -1, so nodes differ only by name and the examine type code they carry.
     */
    @Override
    public List<DJTree> findTree(Long hospitalID,Long departmentID,String depTypeCode) {
        List<SysDepDataDic> sysDepDataDicList = baseService.findSysDepDataDicList(hospitalID,departmentID,depTypeCode);
        List<DJTree> listTree = Lists.newArrayList();
        for(int i=0; i<sysDepDataDicList.size(); i++){
            SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);
            DJTree djTree = new DJTree();
            djTree.setTreeID(new Long(0));
            djTree.setTreeName(sysDepDataDic.getDepDataDicValueName());
            djTree.setTreeParentID(new Long(-1));
            djTree.setTreeParentName(sysDepDataDic.getDepDataDicValueName());
            djTree.setHospitalID(hospitalID);
            djTree.setDepartmentID(departmentID);
            djTree.setExamineType(sysDepDataDic.getDepDataDicValueCode());
            listTree.add(djTree);
        }
        return listTree;
    }

    /**
     * Like findTree, but each node's ID is the dictionary value ID. A null or empty dictionary
     * list gives an empty list instead of failing.
     */
    @Override
    public List<DJTree> findExamineType(Long hospitalID,Long departmentID,String depTypeCode) {
        List<SysDepDataDic> sysDepDataDicList = baseService.findSysDepDataDicList(hospitalID,departmentID,depTypeCode);
        List<DJTree> listTree = Lists.newArrayList();
        if (sysDepDataDicList!=null && sysDepDataDicList.size()!=0){
            sysDepDataDicList.stream().forEach(r->{
                DJTree djTree = new DJTree(r.getDepDataDicValueID(),hospitalID,departmentID,r.getDepDataDicValueCode(),
                        r.getDepDataDicValueName(), -1L,r.getDepDataDicValueName(),null);
                listTree.add(djTree);
            });
        }
        return listTree;
    }

    @Override
    public PageInfo<MasterdrawManager> findPage(Map<String, Object> map) {
        // pageStart is zero-based and PageHelper pages start at 1, so the page number sent is
        // pageStart + 1; for example pageStart 0 with pageSize 20 fetches rows 1 to 20.
        int pageStart = Integer.parseInt(map.get("pageStart").toString());

        // PageHelper pages the first query run inside the lambda, so the mapper call must stay
        // inside it for the limit and total count to apply.
        PageInfo<MasterdrawManager> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString())).doSelectPageInfo(() -> {
            masterdrawManagerMapper.findPage(map);
        });

        // The page holds raw codes, so each row gets display names for its examine type, examine
        // item and state. The item lookup also takes the examine type, because item codes are
        // looked up within their type.
        List<MasterdrawManager> masterdrawManagerList = pageInfo.getList();
        for (int i=0; i<masterdrawManagerList.size(); i++){
            MasterdrawManager masterdrawManager = masterdrawManagerList.get(i);

            masterdrawManagerList.get(i).setExamineTypeName(baseService.getSysDepDataDicContent(masterdrawManager.getHospitalID(),masterdrawManager.getDepartmentID(),"ExamineType", masterdrawManager.getExamineType()));
            masterdrawManagerList.get(i).setExamineItemName(baseService.getSysDepDataDicContent(masterdrawManager.getHospitalID(),masterdrawManager.getDepartmentID(),"ExamineItem", masterdrawManager.getExamineItem(),masterdrawManager.getExamineType()));
            // The state is made a string by concatenation, so a null state is looked up as the
            // text "null".
            masterdrawManagerList.get(i).setStateName(baseService.getSessionSysDataDicContent("State", masterdrawManager.getState()+""));
        }
        return pageInfo;
    }

    @Override
    public Long findPageCount(Map<String, Object> map) {
        return masterdrawManagerMapper.findPageCount(map);
    }

    /**
     * True when the mapper counts at least one matching record.
     */
    @Override
    public boolean findIsExisted(MasterdrawManager masterdrawManager) {
        boolean result = true;
        Long count = masterdrawManagerMapper.findIsExisted(masterdrawManager);
        if(count == 0){
            result = false;
        }

        return result;
    }

    @Override
    public void insert(MasterdrawManager masterdrawManager) {
        // The new record's ID comes from the mapper's sequence query before the insert, so the
        // caller does not supply one.
        Long imageID = masterdrawManagerMapper.findSeq();
        masterdrawManager.setImageID(imageID);
        // New images are always stored with state 1, so the mapper's setState call below always
        // runs before the row is inserted.
        int state = 1;
        masterdrawManager.setState(state);
        if(masterdrawManager.getState() == 1){
            masterdrawManagerMapper.setState(masterdrawManager);
        }


        masterdrawManagerMapper.insert(masterdrawManager);
    }

    @Override
    public MasterdrawManager findByImageID(Long imageID) {
        MasterdrawManager masterdrawManager;
        // ID 0 means no record is asked for. It returns an empty MasterdrawManager and skips the
        // database and the file system.
        if(imageID != 0){
            masterdrawManager = masterdrawManagerMapper.findByImageID(imageID);
            //设置检查项目名称
            masterdrawManager.setExamineItemName(baseService.getSysDepDataDicContent(masterdrawManager.getHospitalID(),masterdrawManager.getDepartmentID(),"ExamineItem", masterdrawManager.getExamineItem(),masterdrawManager.getExamineType()));

            // Cache file path is <root>/Masterdraw/<imageID>.jpg, e.g. <root>/Masterdraw/42.jpg
            // for image 42.
            String signImagePath = fileProperties.getPath() + "/Masterdraw/" + masterdrawManager.getImageID() + ".jpg";

            // imageSrc is set to the cache path before any write, so callers get it even if
            // writing the file fails below.
            if(masterdrawManager.getPicture() != null){
                masterdrawManager.setImageSrc(signImagePath);

                File imageFile =  new File(signImagePath);
                // The file is written only if it is missing. An existing file is reused as it
                // stands, even if the stored picture has changed.
                if(!imageFile.exists()){
                    try{
                        String masterdrawDirPath = fileProperties.getPath() + "/Masterdraw";
                        File masterdrawDir = new File(masterdrawDirPath);
                        if(!masterdrawDir.exists()){
                            masterdrawDir.mkdirs();
                        }
                        String targetImagePath = fileProperties.getPath() + "/Masterdraw/" + masterdrawManager.getImageID() + ".jpg";
                        File targetImageFile = new File(targetImagePath);
                        if (!targetImageFile.exists()) {
                            targetImageFile.createNewFile();
                        }
                        byte[] PdfContent = masterdrawManager.getPicture();
                        OutputStream outputStream = null;
                        InputStream in = null;
                        try {
                            outputStream = new FileOutputStream(targetImagePath);
                            in = new ByteArrayInputStream(PdfContent);

                            int len = 0;
                            byte[] buf = new byte[1024];
                            // Copies the stored bytes to the file in 1024-byte chunks until the
                            // byte array stream reports end of input (-1).
                            while ((len = in.read(buf, 0, 1024)) != -1) {
                                outputStream.write(buf, 0, len);
                            }
                            // This return still runs the finally block, which flushes and closes
                            // the file stream before the caller gets the record.
                            return masterdrawManager;
                        } catch (Exception e) {
                            // Write errors are only printed. The method then returns the record
                            // with imageSrc already set to the cache path.
                            e.printStackTrace();
                        } finally {
                            if (outputStream != null) {
                                outputStream.flush();
                                outputStream.close();
                            }
                            if (in != null) {
                                in.close();
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }else
                masterdrawManager.setImageSrc("");
        }else
            masterdrawManager = new MasterdrawManager();

        // A record without a picture comes back with an empty imageSrc.
        return masterdrawManager;
    }

    /**
     * True when the mapper's ID check counts at least one match.
     */
    @Override
    public boolean findIsIdExisted(MasterdrawManager masterdrawManager) {
        boolean result = true;
        Long count = masterdrawManagerMapper.findIsIdExisted(masterdrawManager);
        if(count == 0){
            result = false;
        }

        return result;
    }

    @Override
    public void update(MasterdrawManager masterdrawManager) {
        masterdrawManagerMapper.update(masterdrawManager);
    }

    @Override
    public void delete(Long imageID) {
        // The marks that point at this image are removed right after the image row, so none are
        // left pointing at it.
        masterdrawManagerMapper.delete(imageID);
        masterdrawMarkMapper.deleteByImageID(imageID);
    }

    @Override
    public void updateState(MasterdrawManager masterdrawManager) {
        masterdrawManagerMapper.updateState(masterdrawManager);
    }

    @Override
    public void setState(MasterdrawManager masterdrawManager) {
        masterdrawManagerMapper.setState(masterdrawManager);
    }

    /**
     * Finds the active picture (state forced to 1) for an examination. It prefers a
     * per-examination file under the upload tree, then falls back to the cached master image. Both
     * "examineID" and "regTime" must be in the map.
     */
    @Override
    public MasterdrawManager findSimplePicture(Map<String, Object> map) {
        String examineID = map.get("examineID").toString();
        String regTime = map.get("regTime").toString();
        int state = 1;
        map.put("state",state);
        MasterdrawManager masterdrawManager = masterdrawManagerMapper.findSimplePicture(map);

        String signImagePath = null;
        if (masterdrawManager != null){
            // regTime must begin with a yyyy-MM-dd style date, because fixed character positions
            // are cut from it. Examination E1 maps to
            // upload/yyyy/MM/dd/E1/masterdraw/E1-yyyy-MM-dd.jpg. A regTime shorter than 10
            // characters throws StringIndexOutOfBoundsException.
            String year = regTime.substring(0,4);
            String month = regTime.substring(5,7);
            String day = regTime.substring(8,10);
            String regPath = year + "/" + month + "/" + day + "/" + examineID;
            String fileName = examineID + "-" + year + "-" + month + "-" + day + ".jpg";
            signImagePath = fileProperties.getPath() + "/upload/" + regPath + "/masterdraw/" + fileName;
            File filePath = new File(signImagePath);
            // An existing per-examination file wins and returns at once without touching the
            // stored picture.
            if (filePath.exists()){
                masterdrawManager.setImageSrc(signImagePath);
                return masterdrawManager;
            }

            if (masterdrawManager.getPicture() != null){
                signImagePath = fileProperties.getPath() + "/Masterdraw/" + masterdrawManager.getImageID() + ".jpg";
                File imageFile =  new File(signImagePath);
                // Same write-once cache as findByImageID. Here imageSrc is set only after the
                // bytes are copied, so a failed write leaves imageSrc unset.
                if(!imageFile.exists()){
                    OutputStream outputStream = null;
                    InputStream in = null;
                    try{
                        String masterdrawDirPath = fileProperties.getPath() + "/Masterdraw";
                        File masterdrawDir = new File(masterdrawDirPath);
                        if(!masterdrawDir.exists()){
                            masterdrawDir.mkdirs();
                        }
                        String targetImagePath = fileProperties.getPath() + "/Masterdraw/" + masterdrawManager.getImageID() + ".jpg";
                        File targetImageFile = new File(targetImagePath);
                        if (!targetImageFile.exists()) {
                            targetImageFile.createNewFile();
                        }
                        byte[] PdfContent = masterdrawManager.getPicture();
                        outputStream = new FileOutputStream(targetImagePath);
                        in = new ByteArrayInputStream(PdfContent);
                        int len = 0;
                        byte[] buf = new byte[1024];
                        while ((len = in.read(buf, 0, 1024)) != -1) {
                            outputStream.write(buf, 0, len);
                        }

                        masterdrawManager.setImageSrc(signImagePath);
                    }catch(Exception e){
                        e.printStackTrace();
                    }finally {
                        // Errors while closing the streams are ignored, so they cannot replace the
                        // result.
                        try{
                            if (outputStream != null) {
                                outputStream.flush();
                                outputStream.close();
                            }
                            if (in != null) {
                                in.close();
                            }
                        }catch (Exception e){

                        }
                    }
                }else {
                    masterdrawManager.setImageSrc(signImagePath);
                }
            }else {
                masterdrawManager.setImageSrc("");
            }
        }
        // Returns null when no active picture matches the map.
        return masterdrawManager;
    }


}
