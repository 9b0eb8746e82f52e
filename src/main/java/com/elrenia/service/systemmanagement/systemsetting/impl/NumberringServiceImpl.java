/*
 * Seeds the numbering table so that each NumberEnum constant has a row. It loads every existing
 * row once, matches each constant to a row by name ignoring case, and inserts a fresh zero-valued
 * row only for constants with no match, so running it again adds nothing.
 */
package com.elrenia.service.systemmanagement.systemsetting.impl;

import com.elrenia.bean.report.Numberring;
import com.elrenia.eunm.NumberEnum;
import com.elrenia.mapper.systemmanagement.NumberringMapper;
import com.elrenia.service.systemmanagement.systemsetting.NumberringService;
import com.elrenia.util.DateUtil;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.compress.utils.Lists;
import org.springframework.stereotype.Service;

/**
 * 
 * @className NumberringServiceImpl 
 */ 
@Service
public class NumberringServiceImpl implements NumberringService {

  @Resource
  private NumberringMapper numberringMapper;

  
  @Override
  public void initNumberring(String sourceHospitalID, String sourceDepID, String examineType, Long hospitalID, String hospitalName, Long depID, String depName) {
    List<Numberring> numberringList = numberringMapper.findAll();
    // A null result is treated as an empty table, so every constant gets a new row.
    if ( numberringList == null ) { numberringList = Lists.newArrayList(); }
    
    for (NumberEnum value : NumberEnum.values()) {
      Numberring numberring = numberringList.stream().filter(r -> value.name().equalsIgnoreCase(r.getNumType())).findFirst().orElse(null);
      if (numberring == null) {
        numberring =new Numberring();
        // New rows are global rather than per hospital or department: both IDs are 0 and the
        // counter starts at 0.
        numberring.setHospitalID(0l);
        numberring.setDepartmentID(0l);
        numberring.setNumType(value.name());
        numberring.setMaxValue(0l);
        numberring.setSystemTime(DateUtil.getDateTime());
        numberringMapper.insertNumberring(numberring);
      }
    }
  }
  
}
