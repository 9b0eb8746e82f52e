/*
 * Plain mutable holder for one examination's image record: centre, patient identity and contact,
 * examination type, purpose and site, order, examination and report times, machine, image path,
 * file number and sync type.
 */
package com.elrenia.controller.socket;

/**
 * All 23 fields are Strings, including age and the three times, so no format, range or parsing is
 * applied, and any value, including null, is stored as given.
 */
public class MedicalImage {
		private String centre_code;
		private String patient_id;
		private String accession_number;
		private String modality;
		private String patient_name;
		private String id_type;
		private String id_number;
		private String health_card_number;
		private String medical_record_no;
		/**
		 * Age is kept as text, so callers decide its unit and format.
		 */
		private String age;
		private String mobile;
		private String hospital;
		private String doctory;
		private String examination_type;
		private String examination_purpose;
		private String examination_site;
		/**
		 * order_time, examination_time and report_time are free strings, and nothing here checks
		 * their format or their order relative to each other.
		 */
		private String order_time;
		private String examination_time;
		private String report_time;
		private String machine_code;
		/**
		 * image_path is stored as an opaque string and is not checked against the file system.
		 */
		private String image_path;
		private String file_number;
		/**
		 * sync_type is free text; the class does not restrict it to particular values.
		 */
		private String sync_type;
		/**
		 * The getter and setter names keep the underscores of the field names, so bean-based
		 * mappers see property names like Centre_code.
		 */
		public String getCentre_code() {
			return centre_code;
		}
		/**
		 * Every setter assigns directly with no validation or copying; the last call wins.
		 */
		public void setCentre_code(String centre_code) {
			this.centre_code = centre_code;
		}
		public String getPatient_id() {
			return patient_id;
		}
		public void setPatient_id(String patient_id) {
			this.patient_id = patient_id;
		}
		public String getAccession_number() {
			return accession_number;
		}
		public void setAccession_number(String accession_number) {
			this.accession_number = accession_number;
		}
		public String getModality() {
			return modality;
		}
		public void setModality(String modality) {
			this.modality = modality;
		}
		public String getPatient_name() {
			return patient_name;
		}
		public void setPatient_name(String patient_name) {
			this.patient_name = patient_name;
		}
		public String getId_type() {
			return id_type;
		}
		public void setId_type(String id_type) {
			this.id_type = id_type;
		}
		public String getId_number() {
			return id_number;
		}
		public void setId_number(String id_number) {
			this.id_number = id_number;
		}
		public String getHealth_card_number() {
			return health_card_number;
		}
		public void setHealth_card_number(String health_card_number) {
			this.health_card_number = health_card_number;
		}
		public String getMedical_record_no() {
			return medical_record_no;
		}
		public void setMedical_record_no(String medical_record_no) {
			this.medical_record_no = medical_record_no;
		}
		public String getAge() {
			return age;
		}
		public void setAge(String age) {
			this.age = age;
		}
		public String getMobile() {
			return mobile;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
		public String getHospital() {
			return hospital;
		}
		public void setHospital(String hospital) {
			this.hospital = hospital;
		}
		public String getDoctory() {
			return doctory;
		}
		public void setDoctory(String doctory) {
			this.doctory = doctory;
		}
		public String getExamination_type() {
			return examination_type;
		}
		public void setExamination_type(String examination_type) {
			this.examination_type = examination_type;
		}
		public String getExamination_purpose() {
			return examination_purpose;
		}
		public void setExamination_purpose(String examination_purpose) {
			this.examination_purpose = examination_purpose;
		}
		public String getExamination_site() {
			return examination_site;
		}
		public void setExamination_site(String examination_site) {
			this.examination_site = examination_site;
		}
		public String getOrder_time() {
			return order_time;
		}
		public void setOrder_time(String order_time) {
			this.order_time = order_time;
		}
		public String getExamination_time() {
			return examination_time;
		}
		public void setExamination_time(String examination_time) {
			this.examination_time = examination_time;
		}
		public String getReport_time() {
			return report_time;
		}
		public void setReport_time(String report_time) {
			this.report_time = report_time;
		}
		public String getMachine_code() {
			return machine_code;
		}
		public void setMachine_code(String machine_code) {
			this.machine_code = machine_code;
		}
		public String getImage_path() {
			return image_path;
		}
		public void setImage_path(String image_path) {
			this.image_path = image_path;
		}
		public String getFile_number() {
			return file_number;
		}
		public void setFile_number(String file_number) {
			this.file_number = file_number;
		}
		public String getSync_type() {
			return sync_type;
		}
		public void setSync_type(String sync_type) {
			this.sync_type = sync_type;
		}
		
		
}
